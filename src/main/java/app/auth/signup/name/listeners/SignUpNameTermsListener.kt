/*
 * Keeps q8Data.terms in step with the terms checkbox, clearing the fragment's focus on every
 * change.
 */
package app.auth.signup.name.listeners

import android.widget.CompoundButton
import it.galnemex.q8.app.auth.signup.wizard.sign_up_name.SignUpNameContract
import it.galnemex.q8.app.auth.signup.wizard.sign_up_name.SignUpNameFragment

class SignUpNameTermsListener(
    private val fragment: SignUpNameFragment
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        fragment.removeCurrentFocus()
        val presenter = fragment.presenter as SignUpNameContract.Presenter
        presenter.q8Data.terms = isChecked
        // This runs after the store so the button state is computed from the new terms value.
        presenter.updateButtonState()
    }
}
