/*
 * Rebuilds the gas station screen's navigation argument from a Bundle; btToken is optional and
 * stays null when the key is absent.
 */
package it.galnemex.q8.app.main.pay.gas_station

import android.os.Bundle
import androidx.navigation.NavArgs

data class GasStationFragmentArgs(
  val btToken: String? = null
) : NavArgs {
  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): GasStationFragmentArgs {
      // The class loader is set before any read so that the bundle unparcels with this app's class
      // loader.
      bundle.classLoader = GasStationFragmentArgs::class.java.classLoader
      val __btToken : String?
      if (bundle.containsKey("btToken")) {
        __btToken = bundle.getString("btToken")
      } else {
        __btToken = null
      }
      return GasStationFragmentArgs(
          __btToken
      )
    }
  }
}
