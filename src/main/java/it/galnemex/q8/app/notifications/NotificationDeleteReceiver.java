/*
 * Receives the broadcast sent when a notification is deleted and reports it to the analytics SDK,
 * passing the intent with false and the action label "delete".
 */
package it.galnemex.q8.app.notifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import it.obtaria.galnemex.analytics.analytics.StarQ8SdkAnalytics;

public final class NotificationDeleteReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent is ignored, so nothing is reported.
        if (intent != null) {
            StarQ8SdkAnalytics.Companion.Analytics().handleNotificationResponse(intent, false, "delete");
        }
    }
}
