/*
 * Wraps a Kotlin one-argument function as an RxJava Consumer, so a failure callback can receive a
 * stream's errors.
 */
package app.pay.callbacks;

import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function1;

import app.util.TextHelpers;

public final class FailureConsumer
implements Consumer {
    public final Function1 onFailure;

    @Override
    public final void accept(final Object throwObj) {
        // The cast throws ClassCastException if anything other than a Throwable arrives.
        TextHelpers.invokeWithCheck(onFailure, "$onFailure", (Throwable) throwObj, "it", (Throwable) throwObj);
    }

    public FailureConsumer(final Function1 fn) {
        super();
        this.onFailure = fn;
    }
}
