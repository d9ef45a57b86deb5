package app.pay.thirdparty.callbacks

import android.view.View
import androidx.navigation.fragment.findNavController
import it.obtaria.galnemex.analytics.analytics.EventType
import it.obtaria.galnemex.analytics.analytics.StarQ8SdkAnalytics
import it.q8.app.clubq8.R
import it.galnemex.q8.app.main.pay.third_party.ThirdPartyMethodsFragment

class ThirdPartyCancelListener(val fragment: ThirdPartyMethodsFragment) : View.OnClickListener {

    override fun onClick(view: View?) {
        StarQ8SdkAnalytics.Analytics().logEvent(EventType.ACTION, "clubq8_app_q8pay", mapOf("annulla" to ""))
        // Pops everything above mainFragment but keeps it, so cancelling returns to the main
        // screen instead of going back one step.
        fragment.findNavController().popBackStack(R.id.mainFragment, false)
    }

}
