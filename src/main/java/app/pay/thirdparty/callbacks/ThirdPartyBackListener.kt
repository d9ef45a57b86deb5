/*
 * Click handler that goes back one destination from the third-party methods fragment by popping
 * its navigation back stack.
 */
package app.pay.thirdparty.callbacks

import android.view.View
import androidx.navigation.fragment.findNavController
import it.galnemex.q8.app.main.pay.third_party.ThirdPartyMethodsFragment

class ThirdPartyBackListener(val fragment: ThirdPartyMethodsFragment) : View.OnClickListener {

    override fun onClick(view: View?) {
        fragment.findNavController().popBackStack()
    }
}
