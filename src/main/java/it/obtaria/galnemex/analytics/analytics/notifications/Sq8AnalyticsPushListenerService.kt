package it.obtaria.galnemex.analytics.analytics.notifications

import android.content.Intent
import android.util.Log
import com.adobe.marketing.mobile.Messaging
import com.adobe.marketing.mobile.MobileCore
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

/**
 * Attaches tracking details and forwards tokens. Subclasses decide what to do with each message.
 */
abstract class Sq8AnalyticsPushListenerService : FirebaseMessagingService() {

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)

        val notificationIntent = Intent("NotificationResponse")

        // Tracking details are added before the intent reaches the subclass, so any broadcast of
        // it carries them. A null messageId becomes the string "null".
        Messaging.addPushTrackingDetails(
            notificationIntent,
            remoteMessage.messageId.toString(),
            remoteMessage.data
        )
        handleRemoteMessage(notificationIntent, remoteMessage)
    }

    /**
     * Implement this to receive FCM remote message events. Whether to send broadcast or perform
     * other actions on receiving the remote message is the implementation detail of the host
     * app.
     *
     *
     * This method provides a notificationIntent, in case they want to send a broadcast of the received remote message.
     *
     */
    abstract fun handleRemoteMessage(notificationIntent: Intent, remoteMessage: RemoteMessage)
    override fun onNewToken(token: String) {
        super.onNewToken(token)
        Log.d(TAG, "Registering push notifications token: $token")
        // The new FCM token replaces the push identifier held by MobileCore.
        MobileCore.setPushIdentifier(token)
    }

    companion object {
        val TAG = Sq8AnalyticsPushListenerService::class.java.simpleName
    }
}
