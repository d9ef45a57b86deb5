/*
 * Click handler that delegates to the fragment's removeCurrentFocus, whichever view was clicked.
 */
package app.auth.signup.verifyphone.listeners

import android.view.View
import it.galnemex.q8.app.auth.signup.verify_phone.VerifyPhoneFragment

class VerifyPhoneRemoveFocusClickListener(private val fragment: VerifyPhoneFragment) : View.OnClickListener {

    override fun onClick(v: View?) {
        fragment.removeCurrentFocus()
    }
}
