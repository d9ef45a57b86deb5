/*
 * Builds the navigation actions that leave the sign-in screen, each pairing an action id from R
 * with an argument Bundle. Each factory function returns a data-class NavDirections whose
 * getArguments writes every field under a key equal to its property name. The receiving screen's
 * argument parser must therefore read exactly those keys.
 */
package it.galnemex.q8.app.auth.signin

import android.os.Bundle
import androidx.navigation.NavDirections
import it.q8.app.clubq8.R

object SignInFragmentDirections {
    
    /**
     * Both parameters have defaults, so a call with no arguments still yields a Bundle with
     * fromLogin false and the default phoneNumber.
     */
    fun actionSignInFragmentToVerifyPhoneFragment(
        fromLogin: Boolean = false,
        phoneNumber: String? = "null"
    ): NavDirections = ActionSignInFragmentToVerifyPhoneFragment(
        fromLogin,
        phoneNumber
    )

    fun actionSignInToConfirmEmail(email: String): NavDirections =
        ActionSignInToConfirmEmail(email)

    /**
     * codiceFiscale and mobileNumber default to null. cardCode is nullable but has no default, so
     * it must always be passed, by name whenever the defaulted parameters are skipped.
     */
    fun actionSignInToSignUpWizard(
        email: String,
        name: String?,
        surname: String?,
        skipFirst: Boolean,
        nuovoUtenteSocial: Boolean,
        socialToken: String?,
        codiceFiscale: String? = null,
        mobileNumber: String? = null,
        cardCode: String?
    ): NavDirections = ActionSignInToSignUpWizard(
        email,
        name,
        surname,
        skipFirst,
        nuovoUtenteSocial,
        socialToken,
        codiceFiscale,
        mobileNumber,
        cardCode
    )

    fun actionSignInToRecoverPassword(email: String?): NavDirections =
        ActionSignInToRecoverPassword(email)
    
    data class ActionSignInFragmentToVerifyPhoneFragment(
        val fromLogin: Boolean = false,
        val phoneNumber: String? = "null"
    ) : NavDirections {
        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putBoolean("fromLogin", this.fromLogin)
            result.putString("phoneNumber", this.phoneNumber)
            return result
        }

        override fun getActionId(): Int = R.id.action_signInFragment_to_verifyPhoneFragment
    }

    data class ActionSignInToConfirmEmail(val email: String) : NavDirections {
        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putString("email", this.email)
            return result
        }

        override fun getActionId(): Int = R.id.action_signIn_to_confirmEmail
    }

    data class ActionSignInToSignUpWizard(
        val email: String,
        val name: String?,
        val surname: String?,
        val skipFirst: Boolean,
        val nuovoUtenteSocial: Boolean,
        val socialToken: String?,
        val codiceFiscale: String? = null,
        val mobileNumber: String? = null,
        val cardCode: String?
    ) : NavDirections {
        /**
         * All nine values are written, nulls included, so every key exists in the Bundle. A parser
         * that only checks containsKey finds the key and reads null.
         */
        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putString("email", this.email)
            result.putString("name", this.name)
            result.putString("surname", this.surname)
            result.putBoolean("skipFirst", this.skipFirst)
            result.putBoolean("nuovoUtenteSocial", this.nuovoUtenteSocial)
            result.putString("socialToken", this.socialToken)
            result.putString("codiceFiscale", this.codiceFiscale)
            result.putString("mobileNumber", this.mobileNumber)
            result.putString("cardCode", this.cardCode)
            return result
        }

        override fun getActionId(): Int = R.id.action_signIn_to_signUpWizard
    }

    data class ActionSignInToRecoverPassword(val email: String?) : NavDirections {
        override fun getArguments(): Bundle {
            val result = Bundle()
            // A null email is stored as an explicit null, so the "email" key is still present for
            // a parser that requires it.
            result.putString("email", this.email)
            return result
        }

        override fun getActionId(): Int = R.id.action_signIn_to_recoverPassword
    }
}
