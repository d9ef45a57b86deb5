/*
 * Logs an analytics action for the recharge click, then runs the presenter's current secondary CTA
 * action if the UI state has one.
 */
package app.main.pay.method.listeners

import android.view.View
import it.obtaria.galnemex.analytics.analytics.EventType
import it.obtaria.galnemex.analytics.analytics.StarQ8SdkAnalytics
import it.galnemex.q8.app.main.pay.method.PaymentMethodFragment
import it.galnemex.q8.app.main.pay.method.PaymentMethodContract

/**
 * Handles the click on the wallet recharge CTA.
 */
class WalletRechargeClickListener(private val fragment: PaymentMethodFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        // Logging comes first, so the event is recorded even when no secondary action exists.
        StarQ8SdkAnalytics.Analytics().logEvent(
            EventType.ACTION,
            "clubq8_app_q8pay",
            mapOf("wallet_ricarica" to "ok")
        )

        (fragment.presenter as PaymentMethodContract.Presenter).uiState?.secondaryCtaAction?.let { action ->
            (fragment.presenter as PaymentMethodContract.Presenter).handleAction(action)
        }
    }
}
