/*
 * Handles a tap on the pump-unlock fallback. A user whose wallet is locked gets an error toast.
 * Anyone else has the choice logged under clubq8_app_ricarica and is sent into the wallet code
 * flow through the fragment's presenter.
 */
package app.pay.gasstation

import android.view.View
import it.obtaria.galnemex.analytics.analytics.EventType
import it.obtaria.galnemex.analytics.analytics.StarQ8SdkAnalytics
import it.q8.app.clubq8.R
import it.galnemex.q8.app.main.pay.gas_station.GasStationContract
import it.galnemex.q8.app.main.pay.gas_station.GasStationFragment
import it.galnemex.q8.data.storage.Preferences

internal class GasStationPumpUnlockClickListener(private val fragment: GasStationFragment) : View.OnClickListener {

    override fun onClick(widget: View) {
        val user = Preferences.user
        // A missing user counts as not locked, because null == true is false.
        if (user?.walletBloccato == true) {
            fragment.showErrorToast(fragment.getString(R.string.wallet_locked))

        } else {
            // The presenter cast that follows throws if the fragment's presenter is of another
            // type.
            StarQ8SdkAnalytics.Analytics().logEvent(EventType.ACTION, "clubq8_app_ricarica", mapOf(Pair("sblocco_pompa_ko_scelta", "genera_codice")))
            (fragment.presenter as GasStationContract.Presenter).goToWalletCodeFlow()
        }
    }
}
