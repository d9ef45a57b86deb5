/*
 * Checkbox listener that toggles the create-account button: checked enables it at full opacity,
 * and unchecked disables it and dims it to half opacity.
 */
package app.auth.signup.listeners

import android.widget.CompoundButton
import androidx.appcompat.widget.AppCompatButton
import it.q8.app.clubq8.R
import it.galnemex.q8.app.auth.signup.modals.SignUpTermsModal

class SignUpTermsCheckedListener(private val modal: SignUpTermsModal) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        if (isChecked) {
            // The view is nullable here, so nothing changes if the modal's view is gone.
            modal.view?.findViewById<AppCompatButton>(R.id.btnSignUpTermsCreateAccount)?.let {
                it.alpha = 1f
                it.isEnabled = true
            }
        } else {
            modal.view?.findViewById<AppCompatButton>(R.id.btnSignUpTermsCreateAccount)?.let {
                it.alpha = 0.5f
                it.isEnabled = false
            }
        }
    }
}
