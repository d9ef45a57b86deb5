/*
 * Receives Firebase push messages and tokens and forwards them to Amazon Pinpoint. A
 * PinpointManager is created on first need and cached in StarQ8AnalyticsWrap's companion, so it is
 * shared with other code. Incoming messages go to Pinpoint's notification client, and when the app
 * is in the foreground the payload is also sent to local receivers as a "push-notification"
 * broadcast. New tokens are registered with Pinpoint as the device token.
 */
package it.obtaria.galnemex.analytics.analytics.notifications

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.amazonaws.mobile.client.AWSMobileClient
import com.amazonaws.mobile.client.Callback
import com.amazonaws.mobile.client.UserStateDetails
import com.amazonaws.mobile.config.AWSConfiguration
import com.amazonaws.mobileconnectors.pinpoint.PinpointConfiguration
import com.amazonaws.mobileconnectors.pinpoint.PinpointManager
import com.amazonaws.mobileconnectors.pinpoint.targeting.notification.NotificationClient
import com.amazonaws.mobileconnectors.pinpoint.targeting.notification.NotificationDetails
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import it.obtaria.galnemex.analytics.analytics.StarQ8AnalyticsWrap

class PushListenerService: FirebaseMessagingService() {

    /**
     * LocalBroadcastManager delivers only inside this app's process; receivers read the sender and
     * the map under "from" and "data".
     */
    private fun broadcast(from: String?, data: HashMap<String,String>){
        val intent = Intent(ACTION_PUSH_NOTIFICATION)
        intent.putExtra(INTENT_SNS_NOTIFICATION_FROM, from)
        intent.putExtra(INTENT_SNS_NOTIFICATION_DATA, data)

        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
    }


    // Get the Amazon Pinpoint Manager lazily from the singleton
    private fun getPinpointManager(applicationContext: Context): PinpointManager {
        // The manager is built only when the shared field is null; after that every call returns
        // the cached instance.
        val analyticsWrap = StarQ8AnalyticsWrap.Companion

        if (analyticsWrap.pinpointManager == null) {

            val awsConfig: AWSConfiguration =  AWSConfiguration(applicationContext)
            // Set up AWSMobileClient
            AWSMobileClient.getInstance().initialize(applicationContext, awsConfig,
                    object : Callback<UserStateDetails> {
                        override fun onResult(result: UserStateDetails?) {
                            Log.i("INIT", result?.getUserState().toString())
                        }

                        override fun onError(e: Exception) {
                            Log.e("INIT", "Initialization error.", e)
                        }
                    }
            )

            val pinpointConfig: PinpointConfiguration = PinpointConfiguration(
                applicationContext,
                AWSMobileClient.getInstance(),
                awsConfig)

            analyticsWrap.pinpointManager = PinpointManager(pinpointConfig)

        }
        return analyticsWrap.pinpointManager!!
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)

        Log.d(TAG, "Message: ${remoteMessage.data}")

        // Pass the message received for handling by the Pinpoint SDK
        val pinpointNotificationClient = getPinpointManager(applicationContext).notificationClient
        // The given intent action is what Pinpoint attaches to the notification it may show, and
        // the result says how the message was handled.
        val pushResult = pinpointNotificationClient.handleNotificationReceived(
            NotificationDetails.builder()
                .from(remoteMessage.from)
                .mapData(remoteMessage.data)
                .intentAction("com.amazonaws.intent.fcm.NOTIFICATION_OPEN")
                .build()
        )
        // Only the APP_IN_FOREGROUND result leads to a broadcast; other handled results do nothing
        // more here.
        if (NotificationClient.PushResult.NOT_HANDLED != pushResult) {
            if (NotificationClient.PushResult.APP_IN_FOREGROUND == pushResult) {
                // Copied into a HashMap, which putExtra accepts as a Serializable extra.
                val map = HashMap(remoteMessage.data)
                broadcast(remoteMessage.from, map)
            }
        }
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        Log.d(TAG, "Registering push notifications token: $token")
        // Each new token is handed to Pinpoint so the endpoint can be targeted with it.
        getPinpointManager(applicationContext).notificationClient.registerDeviceToken(token)
    }

    companion object {
        val TAG = PushListenerService::class.java.simpleName
        const val INTENT_SNS_NOTIFICATION_FROM = "from"
        const val INTENT_SNS_NOTIFICATION_DATA = "data"
        const val ACTION_PUSH_NOTIFICATION = "push-notification"
        /**
         * Reads the map stored under "data" by broadcast() and returns its text form, or "null"
         * when the extra is absent.
         */
        fun getMessage(data: Bundle): String {
            return (data["data"] as java.util.HashMap<String, String>?).toString()
        }
    }
}
