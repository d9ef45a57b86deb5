/*
 * Builds the navigation action from phone verification to email confirmation. The factory wraps
 * the email in ActionVerifyPhoneToConfirmEmail. Its arguments bundle carries the email under the
 * "email" key, with R.id.action_verifyPhone_to_confirmEmail as the action id.
 */
package it.galnemex.q8.app.auth.signup.verify_phone

import android.os.Bundle
import androidx.navigation.NavDirections
import it.q8.app.clubq8.R

class VerifyPhoneFragmentDirections private constructor() {
    data class ActionVerifyPhoneToConfirmEmail(val email: String) : NavDirections {
        override fun getActionId() = R.id.action_verifyPhone_to_confirmEmail

        override fun getArguments(): Bundle
            {
                val result = Bundle()

                result.putString("email", this.email)
                return result
            }
    }

    companion object {
        fun actionVerifyPhoneToConfirmEmail(email: String): NavDirections =
            ActionVerifyPhoneToConfirmEmail(email)
    }
}
