/*
 * Callable given to the SDK by setupMaintenanceClosures; it logs a Crashlytics breadcrumb and
 * posts MaintenanceRunnable to the activity's UI thread.
 */
package it.galnemex.q8.app

import app.handlers.MaintenanceRunnable
import com.google.firebase.crashlytics.FirebaseCrashlytics

internal class MaintenanceModeClosure(private val activity: MainActivity) : () -> Unit {
    override fun invoke() {
        FirebaseCrashlytics.getInstance().log("onMaintenanceMode")
        activity.runOnUiThread(MaintenanceRunnable(activity))
    }
}
