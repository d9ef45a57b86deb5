/*
 * Turns a Play services task failure into connectionFailed on the OTP callback and drops the
 * exception.
 */
package app.smsretriever.listeners

import com.google.android.gms.tasks.OnFailureListener

import it.galnemex.q8.app.smsretriever.AutoDetectOTP

class SmsFailureListener(private val callback: AutoDetectOTP.SmsCallback) : OnFailureListener {

    override fun onFailure(e: Exception) {
        callback.connectionFailed()
    }
}
