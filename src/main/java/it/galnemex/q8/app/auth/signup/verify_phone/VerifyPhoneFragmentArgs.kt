/*
 * Holds the verify-phone screen arguments and rebuilds them from a Bundle. When a key is absent,
 * fromBundle uses the constructor's defaults: false, and the literal text "null" for the phone.
 */
package it.galnemex.q8.app.auth.signup.verify_phone

import android.os.Bundle
import androidx.navigation.NavArgs

data class VerifyPhoneFragmentArgs @JvmOverloads constructor(
    val fromLogin: Boolean = false,
    val phoneNumber: String? = "null"
) : NavArgs {

    companion object {

        @JvmStatic
        fun fromBundle(bundle: Bundle): VerifyPhoneFragmentArgs {
            bundle.setClassLoader(VerifyPhoneFragmentArgs::class.java.classLoader)

            return VerifyPhoneFragmentArgs( if (bundle.containsKey("fromLogin")) bundle.getBoolean("fromLogin") else false,
                if (bundle.containsKey("phoneNumber") ) bundle.getString("phoneNumber") else "null")

        }
    }
}
