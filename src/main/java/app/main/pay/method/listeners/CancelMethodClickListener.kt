/*
 * Leaves the payment method screen. It logs an analytics action, then pops the navigation back
 * stack to mainFragment.
 */
package app.main.pay.method.listeners

import android.view.View
import androidx.navigation.fragment.NavHostFragment
import it.obtaria.galnemex.analytics.analytics.EventType
import it.obtaria.galnemex.analytics.analytics.StarQ8SdkAnalytics
import it.q8.app.clubq8.R
import it.galnemex.q8.app.main.pay.method.PaymentMethodFragment

class CancelMethodClickListener(private val fragment: PaymentMethodFragment) :
    View.OnClickListener {

    override fun onClick(view: View?) {
        StarQ8SdkAnalytics.Analytics().logEvent(
            EventType.ACTION,
            "clubq8_app_q8pay",
            mapOf("annulla" to "ok")
        )
        val navcontroller = NavHostFragment.findNavController(fragment)
        // With inclusive set to false, mainFragment stays on the stack and becomes the visible
        // destination. Every destination above it is removed.
        navcontroller.popBackStack(R.id.mainFragment, false)
    }

}
