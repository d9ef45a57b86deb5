/*
 * The shared instance discards every error it receives; the cast is its only work and fails only
 * for non-Throwable input.
 */
package app.handlers;

import io.reactivex.functions.Consumer;


/**
 * Ignores throwables from RxJava streams.
 */
public final class SilentErrorConsumer implements Consumer {

    public static final SilentErrorConsumer instance = new SilentErrorConsumer();

    @Override
    public final void accept(Object obj) {
        Throwable throwable = (Throwable) obj;
    }
}
