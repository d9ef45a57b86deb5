/*
 * On click, runs the OTP modal's completion callback if it is set, without dismissing the modal or
 * reading the digits.
 */
package app.main.pay.listeners

import android.view.View
import it.galnemex.q8.app.main.pay.modals.OtpModal

class OtpResendClickListener(private val modal: OtpModal): View.OnClickListener {

    override fun onClick(view: View?) {
        modal.onCompleteCallback?.invoke()
    }
}
