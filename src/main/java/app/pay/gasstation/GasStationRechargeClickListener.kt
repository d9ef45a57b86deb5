/*
 * Handles the recharge confirmation tap. It logs the choice and then, through the fragment's
 * presenter, either opens the last-payment modal or proceeds directly.
 */
package app.pay.gasstation

import android.view.View
import it.obtaria.galnemex.analytics.analytics.EventType
import it.obtaria.galnemex.analytics.analytics.StarQ8SdkAnalytics
import it.galnemex.q8.app.main.pay.gas_station.GasStationContract
import it.galnemex.q8.app.main.pay.gas_station.GasStationFragment

internal class GasStationRechargeClickListener(private val fragment: GasStationFragment) : View.OnClickListener {

    override fun onClick(widget: View) {
        StarQ8SdkAnalytics.Analytics().logEvent(EventType.ACTION, "clubq8_app_ricarica", mapOf(Pair("ok_scelta", "ok")))
        // The cast throws ClassCastException if the presenter is not a
        // GasStationContract.Presenter.
        val presenter = fragment.presenter as GasStationContract.Presenter

        // offer the previous payment again when one is stored
        if (presenter.hasLastPayment)
            // The modal receives the presenter's hasDpay flag; when no payment is stored, proceed
            // is called with true.
            presenter.view?.openLastPaymentModal(presenter.hasDpay)
        else
            presenter.proceed(true)
    }
}
