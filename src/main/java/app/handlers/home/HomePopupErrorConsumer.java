/*
 * Shared error consumer for a stream; it records only a fixed breadcrumb message, so the
 * throwable's cause and stack are not recorded.
 */
package app.handlers.home;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import io.reactivex.functions.Consumer;

/**
 * Logs a home popup error message to Crashlytics.
 */
public final class HomePopupErrorConsumer implements Consumer {

    public static final HomePopupErrorConsumer instance = new HomePopupErrorConsumer();

    @Override
    public final void accept(Object obj) {
        Throwable throwable = (Throwable) obj;
        FirebaseCrashlytics.getInstance().log("homePopup error");
    }
}
