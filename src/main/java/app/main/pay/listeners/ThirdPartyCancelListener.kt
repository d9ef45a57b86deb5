/*
 * Cancel handler for the third-party code modal: it logs an analytics action recording the cancel
 * choice, sets the modal's confirmed flag, then dismisses the modal.
 */
package app.main.pay.listeners

import android.view.View
import it.obtaria.galnemex.analytics.analytics.EventType
import it.obtaria.galnemex.analytics.analytics.StarQ8SdkAnalytics
import it.galnemex.q8.app.main.pay.modals.ThirdPartyCodeModal

class ThirdPartyCancelListener(val modal: ThirdPartyCodeModal) : View.OnClickListener {

    override fun onClick(p0: View?) {

        StarQ8SdkAnalytics.Analytics().logEvent(
            EventType.ACTION,
            "clubq8_app_q8pay",
            mapOf("rifornimento_paypal_codice_scelta" to "annulla")
        )

        // Set before dismiss so code run during dismissal already sees the flag as true.
        modal.confirmed = true
        modal.dismiss()
    }
}
