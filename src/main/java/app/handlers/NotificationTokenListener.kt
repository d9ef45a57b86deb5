/*
 * When the token task succeeds, registers its token with the notification client of the pinpoint
 * manager, and ignores failed tasks.
 */
package app.handlers

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import it.obtaria.galnemex.analytics.analytics.StarQ8AnalyticsWrap

object NotificationTokenListener : OnCompleteListener<String> {

    override fun onComplete(task: Task<String>) {
        if (task.isSuccessful) {
            // If the manager or its client is null, nothing is registered.
            StarQ8AnalyticsWrap.pinpointManager?.notificationClient?.registerDeviceToken(task.result)
        }
    }

}
