/*
 * Converts the single required string argument, requestToken, between a navigation Bundle and a
 * typed object. toBundle and fromBundle use the same "requestToken" key, so a value survives a
 * round trip.
 */
package it.galnemex.q8.app.auth.recoverpwd

import android.os.Bundle
import androidx.navigation.NavArgs

data class RecoverPwdSaveFragmentArgs(
    val requestToken: String
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("requestToken", this.requestToken)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): RecoverPwdSaveFragmentArgs {
            bundle.classLoader = RecoverPwdSaveFragmentArgs::class.java.classLoader
            // A missing key and a key holding null both throw IllegalArgumentException, so a
            // returned object always carries a non-null token.
            val __requestToken : String?
            if (bundle.containsKey("requestToken")) {
                __requestToken = bundle.getString("requestToken")
                if (__requestToken == null) {
                    throw IllegalArgumentException("Argument \"requestToken\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"requestToken\" is missing and does not have an android:defaultValue")
            }
            return RecoverPwdSaveFragmentArgs(__requestToken)
        }
    }
}
