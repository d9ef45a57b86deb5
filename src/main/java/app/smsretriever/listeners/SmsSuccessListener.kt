/*
 * Turns a Play services task success into connectionSuccess on the OTP callback and ignores the
 * empty Void result.
 */
package app.smsretriever.listeners

import com.google.android.gms.tasks.OnSuccessListener

import it.galnemex.q8.app.smsretriever.AutoDetectOTP

class SmsSuccessListener(private val callback: AutoDetectOTP.SmsCallback) : OnSuccessListener<Void?> {

    override fun onSuccess(aVoid: Void?) {
        callback.connectionSuccess()
    }
}
