/*
 * Builds the navigation action from the fidelity-card sign-up screen to phone verification.
 * getArguments packs the login flag and the phone number under the keys "fromLogin" and
 * "phoneNumber". The companion factory only constructs the data class, using the same defaults.
 */
package it.galnemex.q8.app.auth.signup.fidelity

import android.os.Bundle

import androidx.navigation.NavDirections

import it.q8.app.clubq8.R

class SignUpFidelityCardFragmentDirections {
  data class ActionSignUpFidelityCardToVerifyPhone(
    val fromLogin: Boolean = false,
    val phoneNumber: String? = "null",
  ) : NavDirections {
    /**
     * Navigation looks the action up by this id, so it must exist in the navigation graph that
     * hosts this screen.
     */
    override fun getActionId(): Int = R.id.action_signUpFidelityCard_to_verifyPhone

    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putBoolean("fromLogin", this.fromLogin)
      result.putString("phoneNumber", this.phoneNumber)
      return result
    }
  }

  companion object {
    fun actionSignUpFidelityCardToVerifyPhone(
      fromLogin: Boolean = false,
      phoneNumber: String? = "null"
    ): NavDirections = ActionSignUpFidelityCardToVerifyPhone(fromLogin, phoneNumber)
  }
}
