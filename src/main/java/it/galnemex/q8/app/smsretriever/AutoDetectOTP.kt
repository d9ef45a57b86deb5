/*
 * Connects the SMS Retriever API to a caller's SmsCallback. register binds an SmsRetrievedReceiver
 * to this instance and registers it on the application context for SMS_RETRIEVED_ACTION. It then
 * starts the retriever and passes the task's success or failure to the callback. The receiver
 * reads callback, activity and receiver back from this object, so setCallback must run before
 * register for any result to arrive.
 */
package it.galnemex.q8.app.smsretriever

import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import app.smsretriever.listeners.SmsFailureListener
import app.smsretriever.listeners.SmsSuccessListener
import com.google.android.gms.auth.api.phone.SmsRetriever

class AutoDetectOTP(val context: Context) {

    interface SmsCallback {
        fun smsCallback(message: String)
        fun connectionSuccess()
        fun connectionFailed()
    }

    /**
     * The cast fails with ClassCastException at construction if the context is not an
     * AppCompatActivity.
     */
    val activity = context as AppCompatActivity?
    var intentFilter: IntentFilter? = null
    var callback: SmsCallback? = null
    var receiver: BroadcastReceiver? = null

    /**
     * The var callback already generates a JVM setter named setCallback, so this method needs
     * another JVM name to avoid a clash.
     */
    @JvmName("assignCallback")
    fun setCallback(callback: SmsCallback) {
        this.callback = callback
    }

    /**
     * Listens for the SMS that the retriever hands over (SmsRetrievedReceiver) and starts the
     * retriever; its start is reported to the callback.
     */
    fun register() {
        // With no activity, nothing is registered and the retriever is not started.
        val app = activity?.applicationContext ?: return
        val filter = IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION)
        receiver = SmsRetrievedReceiver(this)
        intentFilter = filter
        ContextCompat.registerReceiver(app, receiver, filter, SmsRetriever.SEND_PERMISSION, null, ContextCompat.RECEIVER_EXPORTED)
        val task = SmsRetriever.getClient(app).startSmsRetriever()
        callback?.let { task.addOnSuccessListener(SmsSuccessListener(it)).addOnFailureListener(SmsFailureListener(it)) }
    }

    /** Stops listening; a receiver already removed after its SMS is ignored. */
    fun unregister() {
        try {
            activity?.applicationContext?.unregisterReceiver(receiver)
        } catch (e: IllegalArgumentException) {
        }
    }
}
