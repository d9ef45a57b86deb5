/*
 * Opens the password-recovery modal for the email passed in the sign-in fragment's arguments, or
 * shows the generic error when no email was supplied.
 */
package app.auth.signin.handlers

import android.view.View

import it.galnemex.q8.app.auth.recoverpwd.RecoverPwdModal
import it.galnemex.q8.app.auth.signin.SignInFragment

class RecoverPasswordClickListener(private val fragment: SignInFragment):View.OnClickListener {
    override fun onClick(view: View?) {
        val currentInputEmailData = fragment.args.email
        // The modal is only created and shown once a non-null email can be assigned to it.
        if(currentInputEmailData == null){
            fragment.showGenericError()
        }
        else {
            val modal = RecoverPwdModal()
            modal.email = currentInputEmailData
            modal.show(fragment.parentFragmentManager, "RecoverPwdModal")
        }
    }
}
