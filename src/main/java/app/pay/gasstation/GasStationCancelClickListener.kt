/*
 * On tap, logs an annulla action under the clubq8_app_q8pay analytics event, then leaves the gas
 * station screen by popping the fragment's navigation back stack.
 */
package app.pay.gasstation

import android.view.View
import androidx.navigation.fragment.NavHostFragment
import it.obtaria.galnemex.analytics.analytics.EventType
import it.obtaria.galnemex.analytics.analytics.StarQ8SdkAnalytics
import it.galnemex.q8.app.main.pay.gas_station.GasStationFragment

internal class GasStationCancelClickListener(private val fragment: GasStationFragment) : View.OnClickListener {

    override fun onClick(widget: View) {
        StarQ8SdkAnalytics.Analytics().logEvent(EventType.ACTION, "clubq8_app_q8pay", mapOf(Pair("annulla", "ok")))
        NavHostFragment.findNavController(fragment).popBackStack()
    }
}
