/*
 * Moves from the refueling intro screen to column choice, first logging an analytics action event
 * and then forwarding the intro fragment's navigation arguments to the choose-column destination.
 */
package app.pay.refueling.intro.listeners

import android.view.View
import it.obtaria.galnemex.analytics.analytics.EventType
import it.obtaria.galnemex.analytics.analytics.StarQ8SdkAnalytics
import it.galnemex.q8.ext.navigateSafe
import it.galnemex.q8.app.main.pay.refueling.intro.RefuelingIntroFragment
import it.galnemex.q8.app.main.pay.refueling.intro.RefuelingIntroFragmentDirections
import androidx.navigation.fragment.NavHostFragment

/** DESCRIPTION
 *
 * Button listener.
 */

class IntroToColumnListener(private val refuelingIntroFragment: RefuelingIntroFragment) :
    View.OnClickListener {

    override fun onClick(p0: View?) {
        StarQ8SdkAnalytics.Analytics().logEvent(
            EventType.ACTION,
            "clubq8_app_q8pay",
            mapOf("sblocco_pompa_istruzioni_scelta" to "sblocca_pompa")
        )
        val pumpData = refuelingIntroFragment.args.pumpData
        val amount = refuelingIntroFragment.args.amount
        val paymentMethodEnum = refuelingIntroFragment.args.paymentMethodEnum
        val token = refuelingIntroFragment.args.paymentToken
        // The generated action takes its arguments by position as amount, payment method, token
        // and then pump data, which is not the order they are read above, so keep this order when
        // editing.
        val action = RefuelingIntroFragmentDirections.actionRefuelingIntroToChooseColumn(
            amount,
            paymentMethodEnum,
            token,
            pumpData
        )
        NavHostFragment.findNavController(refuelingIntroFragment).navigateSafe(action)
    }
}
