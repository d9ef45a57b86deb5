/*
 * Callable given to the SDK by setupMaintenanceClosures; it logs a Crashlytics breadcrumb and
 * posts ObsoleteMaintenanceRunnable to the activity's UI thread.
 */
package it.galnemex.q8.app

import app.handlers.ObsoleteMaintenanceRunnable
import com.google.firebase.crashlytics.FirebaseCrashlytics

internal class VersionBlockedClosure(private val activity: MainActivity) : () -> Unit {
    override fun invoke() {
        FirebaseCrashlytics.getInstance().log("onBloccoVersione")
        activity.runOnUiThread(ObsoleteMaintenanceRunnable(activity))
    }
}
