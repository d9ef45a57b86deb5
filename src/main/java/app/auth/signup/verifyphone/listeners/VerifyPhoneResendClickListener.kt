/*
 * Click handler that calls the fragment's startResendTimer on every click, with no check on the
 * view.
 */
package app.auth.signup.verifyphone.listeners

import android.view.View
import it.galnemex.q8.app.auth.signup.verify_phone.VerifyPhoneFragment

class VerifyPhoneResendClickListener(private val fragment: VerifyPhoneFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.startResendTimer()
    }
}
