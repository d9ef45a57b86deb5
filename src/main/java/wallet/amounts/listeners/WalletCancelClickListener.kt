package wallet.amounts.listeners

import android.view.View
import androidx.navigation.fragment.findNavController
import it.obtaria.galnemex.analytics.analytics.EventType
import it.obtaria.galnemex.analytics.analytics.StarQ8SdkAnalytics
import it.q8.app.clubq8.R
import it.galnemex.q8.app.main.pay.wallet.amounts.WalletFragment

class WalletCancelClickListener(val fragment: WalletFragment) : View.OnClickListener {

    override fun onClick(view: View?) {
        StarQ8SdkAnalytics.Analytics().logEvent(EventType.ACTION, "clubq8_app_q8pay", mapOf("annulla" to "ok"))
        // Pops back to mainFragment and keeps it, so cancelling leaves the whole wallet flow, not
        // only this screen.
        fragment.findNavController().popBackStack(R.id.mainFragment, false)
    }

}
