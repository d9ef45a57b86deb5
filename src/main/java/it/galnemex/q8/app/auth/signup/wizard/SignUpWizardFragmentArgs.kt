/*
 * Rebuilds the sign-up wizard's navigation arguments from a Bundle. Only email is required, and
 * every other key falls back to null or false when it is absent. The single factory checks that
 * each key is present before reading it. It then passes all nine values by position to the
 * constructor.
 */
package it.galnemex.q8.app.auth.signup.wizard

import android.os.Bundle
import androidx.navigation.NavArgs

data class SignUpWizardFragmentArgs(
    val email: String,
    val name: String?,
    val surname: String?,
    val skipFirst: Boolean,
    val nuovoUtenteSocial: Boolean,
    val socialToken: String?,
    val codiceFiscale : String?,
    val mobileNumber : String?,
    val cardCode : String?

) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SignUpWizardFragmentArgs {
            // The bundle's class loader is set before any key is read, so any unparcelling it does
            // uses this class's loader.
            bundle.classLoader = SignUpWizardFragmentArgs::class.java.classLoader
            // Email is the only mandatory key. A missing key and a key present with a null value
            // both throw IllegalArgumentException, each with its own message.
            if (!bundle.containsKey("email")) {
                throw IllegalArgumentException("Required argument \"email\" is missing and does not have an android:defaultValue")
            }
            val __email = bundle.getString("email")
                ?: throw IllegalArgumentException("Argument \"email\" is marked as non-null but was passed a null value.")
            val __name =
                if (bundle.containsKey("name")) bundle.getString("name") else null
            val __surname =
                if (bundle.containsKey("surname")) bundle.getString("surname") else null
            // An absent boolean key yields false, so a caller that omits skipFirst or
            // nuovoUtenteSocial gets the non-social, non-skipping defaults.
            val __skipFirst = if (bundle.containsKey("skipFirst")) {
                bundle.getBoolean("skipFirst")
            } else {
                false
            }
            val __nuovoUtenteSocial = if (bundle.containsKey("nuovoUtenteSocial")) {
                bundle.getBoolean("nuovoUtenteSocial")
            } else {
                false
            }
            val __socialToken =
                if (bundle.containsKey("socialToken")) bundle.getString("socialToken") else null

            val __codiceFiscale =
                if (bundle.containsKey("codiceFiscale")) bundle.getString("codiceFiscale") else null
            val __mobileNumber =
                if (bundle.containsKey("mobileNumber")) bundle.getString("mobileNumber") else null
            val __cardCode =
                if (bundle.containsKey("cardCode")) bundle.getString("cardCode") else null

            // Arguments go in by position, so this order must match the constructor's declaration
            // order. Swapping two String? values, such as name and surname, would still compile.
            return SignUpWizardFragmentArgs( __email, __name, __surname, __skipFirst, __nuovoUtenteSocial, __socialToken, __codiceFiscale, __mobileNumber, __cardCode)
        }
    }
}
