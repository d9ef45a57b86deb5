/*
 * On submit, validates the recovery field and asks the presenter for a PIN by phone or by e-mail.
 * Invalid input gets a specific error toast instead of a request.
 */
package app.auth.recoverpwd.listeners

import android.util.Patterns
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import it.q8.app.clubq8.R
import it.galnemex.q8.app.auth.recoverpwd.RecoverPwdContract
import it.galnemex.q8.app.auth.recoverpwd.RecoverPwdFragment

class RecoverPwdSubmitClickListener(val fragment: RecoverPwdFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        val recoverPwdFragment = fragment
        val presenter = recoverPwdFragment.presenter as RecoverPwdContract.Presenter
        val value = fragment.requireView().findViewById<AppCompatEditText>(R.id.tieRecoverPwd).text.toString()
        val resources = recoverPwdFragment.resources
        // Only a truly empty string takes this branch. Whitespace-only input fails the digit regex
        // and ends with the e-mail error.
        if (value.isEmpty()) {
            val view = presenter.view
            view?.showErrorToast(resources.getString(R.string.recover_pwd_error_empty))
        } else {
            // Digits with an optional leading "+" are treated as a phone number, anything else as an e-mail
            if (Regex("\\+?\\d+").matches(value)) {
                // For example, "12-34" fails the digit regex because of the dash. It is then
                // checked as an e-mail, and with no "@" it gets the e-mail error.
                if (Patterns.PHONE.matcher(value).matches()) {
                    // The first argument is the e-mail and the second is the phone, so a phone
                    // request passes null first.
                    presenter.requestPin(null, value)
                } else {
                    val view = presenter.view
                    view?.showErrorToast(resources.getString(R.string.recover_pwd_error_phone))
                }
            } else {
                if (Patterns.EMAIL_ADDRESS.matcher(value).matches()) {
                    presenter.requestPin(value, null)
                } else {
                    val view = presenter.view
                    view?.showErrorToast(resources.getString(R.string.recover_pwd_error_email))
                }
            }
        }
    }
}
