/*
 * Reads the single required Float "amount" out of a navigation Bundle, failing with
 * IllegalArgumentException when the key is missing rather than falling back to a default.
 */
package it.galnemex.q8.app.main.pay.wallet.time

import android.os.Bundle

import androidx.navigation.NavArgs

data class TimePayFragmentArgs(
        val amount: Float
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): TimePayFragmentArgs {
            bundle.classLoader = TimePayFragmentArgs::class.java.classLoader
            val __amount : Float
            // The containsKey check is needed because getFloat alone returns 0 for a missing key,
            // which could not be told apart from a real zero amount.
            if (bundle.containsKey("amount")) {
                __amount = bundle.getFloat("amount")
            } else {
                throw IllegalArgumentException("Required argument \"amount\" is missing and does not have an android:defaultValue")
            }
            return TimePayFragmentArgs(__amount)
        }
    }
}
