/*
 * Handles the SMS Retriever broadcast for an AutoDetectOTP. On SUCCESS it passes the message text
 * to the owner's callback and unregisters the owner's receiver from the application context. On
 * TIMEOUT it reports connectionFailed, and it ignores any other status.
 */
package it.galnemex.q8.app.smsretriever

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status

class SmsRetrievedReceiver(val otp: AutoDetectOTP) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (SmsRetriever.SMS_RETRIEVED_ACTION == intent.action) {
            val extras = intent.extras
            // The !! means a broadcast with this action but no extras throws here.
            val smsRetrieverStatus = extras!!.get(SmsRetriever.EXTRA_STATUS) as Status?
            when (smsRetrieverStatus?.statusCode) {
                CommonStatusCodes.SUCCESS -> {
                    val message = extras.get(SmsRetriever.EXTRA_SMS_MESSAGE) as String?
                    otp.callback?.smsCallback(message.toString())
                    try {
                        otp.activity!!.applicationContext.unregisterReceiver(otp.receiver)
                    } catch (e: IllegalArgumentException) {
                        e.printStackTrace()
                    }
                }
                CommonStatusCodes.TIMEOUT ->
                    otp.callback?.connectionFailed()
            }
        }
    }

}
