/*
 * Performs the same wallet lock check and code flow as the pump-unlock listener, but logs the
 * choice under the clubq8_app_q8pay event instead of clubq8_app_ricarica.
 */
package app.pay.gasstation

import android.view.View
import it.obtaria.galnemex.analytics.analytics.EventType
import it.obtaria.galnemex.analytics.analytics.StarQ8SdkAnalytics
import it.q8.app.clubq8.R
import it.galnemex.q8.app.main.pay.gas_station.GasStationContract
import it.galnemex.q8.app.main.pay.gas_station.GasStationFragment
import it.galnemex.q8.data.storage.Preferences

internal class GasStationWalletClickListener(private val fragment: GasStationFragment) : View.OnClickListener {

    override fun onClick(widget: View) {
        val user = Preferences.user
        // A null user is treated as unlocked, so the code flow starts.
        if (user?.walletBloccato == true) {
            fragment.showErrorToast(fragment.getString(R.string.wallet_locked))

        } else {
            // The presenter cast that follows throws if the fragment's presenter does not
            // implement GasStationContract.Presenter.
            StarQ8SdkAnalytics.Analytics().logEvent(EventType.ACTION, "clubq8_app_q8pay", mapOf(Pair("sblocco_pompa_ko_scelta", "genera_codice")))
            (fragment.presenter as GasStationContract.Presenter).goToWalletCodeFlow()
        }
    }
}
