package app.pay.callbacks;

import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function1;

import app.util.TextHelpers;

public final class FailureConsumerA
implements Consumer {
    public final Function1 onFailure;

    @Override
    public final void accept(final Object throwObj) {
        Function1 function1;
        function1 = onFailure;
        // Both casts run before invokeWithCheck is entered, so a non-Throwable item throws
        // ClassCastException without reaching onFailure.
        TextHelpers.invokeWithCheck(function1, "$onFailure", (Throwable) throwObj, "it", (Throwable) throwObj);
    }

    public FailureConsumerA(final Function1 fn) {
        super();
        this.onFailure = fn;
    }
}
