/*
 * On submit, joins the digits typed into the OTP modal's boxes into one string and passes it to
 * the modal's OTP callback, if set.
 */
package app.main.pay.listeners

import android.view.View
import it.q8.app.clubq8.R
import it.galnemex.q8.app.main.pay.modals.OtpModal
import it.galnemex.q8.app.main.pay.modals.OtpModalType
import it.galnemex.q8.widgets.VerifyEditText

class OtpSubmitClickListener(private val modal: OtpModal) : View.OnClickListener {

    override fun onClick(view: View?) {
        modal.otpCallback?.invoke(
            StringBuilder()
                .append(modal.requireView().findViewById<VerifyEditText>(R.id.etOtp1).text)
                .append(modal.requireView().findViewById<VerifyEditText>(R.id.etOtp2).text)
                .append(modal.requireView().findViewById<VerifyEditText>(R.id.etOtp3).text)
                .append(modal.requireView().findViewById<VerifyEditText>(R.id.etOtp4).text)
                .append(if (modal.otpType == OtpModalType.FIVE_DIGITS) {
                    // The fifth box is read only for FIVE_DIGITS. For any other type an empty
                    // string is appended, so boxes holding 1, 2, 3 and 4 give "1234".
                    modal.requireView().findViewById<VerifyEditText>(R.id.etOtp5).text.toString()
                } else "").toString()
        )
    }
}
