/*
 * Cancels the time-pay flow by logging an analytics action and then following the global main
 * action.
 */
package wallet.time.listeners

import android.view.View
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.fragment.findNavController
import it.obtaria.galnemex.analytics.analytics.EventType
import it.obtaria.galnemex.analytics.analytics.StarQ8SdkAnalytics
import it.q8.app.clubq8.R
import it.galnemex.q8.ext.navigateSafe
import it.galnemex.q8.app.main.pay.wallet.time.TimePayFragment

class TimePayCancelClickListener(private val fragment: TimePayFragment) : View.OnClickListener {

    override fun onClick(v: View) {
        with(fragment) {

            // The event is logged before navigating, so it is recorded whatever the navigation
            // outcome.
            StarQ8SdkAnalytics.Analytics().logEvent(EventType.ACTION, "clubq8_app_q8pay", mapOf("annulla" to "ok"))

            // Torna alla home
            val action = ActionOnlyNavDirections(R.id.action_global_main)
            // findNavController requires the fragment to still be attached to a navigation host
            // when the click arrives.
            findNavController().navigateSafe(action)

        }
    }
}
