/*
 * Holds the confirm-email screen's one required navigation argument, the email. fromBundle
 * rebuilds it from a Bundle and throws IllegalArgumentException when the key is missing or holds
 * null.
 */
package it.galnemex.q8.app.auth.signup.confirm_email

import android.os.Bundle
import androidx.navigation.NavArgs

data class ConfirmEmailFragmentArgs(
    val email: String
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ConfirmEmailFragmentArgs {
            // Set before any read so the bundle's values unparcel with this class's loader.
            bundle.classLoader = ConfirmEmailFragmentArgs::class.java.classLoader
            // email is required: a missing key and a key holding null both throw.
            val __email : String?
            if (bundle.containsKey("email")) {
                __email = bundle.getString("email")
                if (__email == null) {
                    throw IllegalArgumentException("Argument \"email\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"email\" is missing and does not have an android:defaultValue")
            }
            return ConfirmEmailFragmentArgs(__email)
        }
    }
}
