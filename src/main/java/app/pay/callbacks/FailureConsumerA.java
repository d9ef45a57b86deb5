package app.pay.callbacks;

import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function1;


public final class FailureConsumerA
implements Consumer {
    public final Function1 onFailure;

    @Override
    public final void accept(final Object throwObj) {
        Function1 function1;
        function1 = onFailure;
        // The cast runs before onFailure is called, so a non-Throwable item throws
        // ClassCastException without reaching onFailure.
        function1.invoke((Throwable) throwObj);
    }

    public FailureConsumerA(final Function1 fn) {
        super();
        this.onFailure = fn;
    }
}
