/*
 * Carries the wallet screen's one navigation argument, noNearbyStore, and rebuilds it from a
 * navigation Bundle.
 */
package it.galnemex.q8.app.main.pay.wallet.amounts

import android.os.Bundle
import androidx.navigation.NavArgs

data class WalletFragmentArgs(
    val noNearbyStore: Boolean = false
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): WalletFragmentArgs {
            // The bundle's class loader is set to this class's before any key is read.
            bundle.classLoader = WalletFragmentArgs::class.java.classLoader
            // A missing key reads as false, the argument's default.
            val __noNearbyStore : Boolean
            if (bundle.containsKey("noNearbyStore")) {
                __noNearbyStore = bundle.getBoolean("noNearbyStore")
            } else {
                __noNearbyStore = false
            }
            return WalletFragmentArgs(__noNearbyStore)
        }
    }
}
