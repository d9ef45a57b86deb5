/*
 * Ties the remember-me checkbox to the continue button, so the button is enabled exactly while the
 * box is checked.
 */
package app.auth.signin.handlers

import android.widget.CompoundButton

import it.galnemex.q8.app.auth.signin.SignInFragment

class RememberMeCheckListener(private val fragment: SignInFragment):CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton?, isChecked: Boolean) {
        fragment.setContinueButtonEnabled(isChecked)
    }
}
