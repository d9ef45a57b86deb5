/*
 * Shared RxJava consumer that casts each error to Throwable and discards it. INSTANCE, built once
 * when the class loads, is the only copy made here.
 */
package app.privacy;

import io.reactivex.functions.Consumer;

public final class SilentErrorConsumer implements Consumer {
    public static final SilentErrorConsumer INSTANCE;

    static {
        SilentErrorConsumer one;
        one = new SilentErrorConsumer();
        INSTANCE = one;
    }

    @Override
    public final void accept(Object throwableObj) {
        Throwable t = (Throwable) throwableObj;
        // The error is ignored.
    }
}
