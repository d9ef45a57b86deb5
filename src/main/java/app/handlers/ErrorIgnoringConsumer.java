/*
 * Swallows errors from a stream: accept only casts the value to Throwable and then discards it,
 * reporting nothing.
 */
package app.handlers;

import io.reactivex.functions.Consumer;


/**
 * No-op throwable consumer.
 */
public final class ErrorIgnoringConsumer implements Consumer {

    public static final ErrorIgnoringConsumer instance = new ErrorIgnoringConsumer();

    @Override
    public final void accept(Object obj) {
        Throwable throwable = (Throwable) obj;
    }
}
