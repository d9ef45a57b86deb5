package it.galnemex.q8.app.smsretriever

import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter

import androidx.appcompat.app.AppCompatActivity

class AutoDetectOTP(val context: Context) {

    interface SmsCallback {
        fun smsCallback(message: String)
        fun connectionSuccess()
        fun connectionFailed()
    }

    /**
     * Construction throws ClassCastException unless context is an AppCompatActivity, so an
     * application context fails here.
     */
    val activity = context as AppCompatActivity?
    var intentFilter: IntentFilter? = null
    var callback: SmsCallback? = null
    var receiver: BroadcastReceiver? = null
}
