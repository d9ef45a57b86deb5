/*
 * Presents a Kotlin function as an RxJava Consumer; each throwable given to accept is forwarded to
 * it unchanged.
 */
package app.api.callbacks;


import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function1;

public final class FailureReporterConsumer implements Consumer {

    public final Function1 onFailure;

    public FailureReporterConsumer(Function1 function1) {
        this.onFailure = function1;
    }

    @Override
    public final void accept(Object obj) {
        Function1 function1 = this.onFailure;
        // Non-Throwable input raises ClassCastException at this cast.
        Throwable throwable = (Throwable) obj;
        function1.invoke(throwable);
    }
}
