/*
 * On click, asks the fragment to open the fixed refund web page through goToLink; the clicked view
 * is not used.
 */
package app.residual.callbacks

import android.view.View
import it.galnemex.q8.app.main.other.residual_codes.ResidualCodesFragment

internal class RefundLinkClickListener(private val fragment: ResidualCodesFragment) :
    View.OnClickListener {

    override fun onClick(view: View?) {
        fragment.goToLink("http://promo.fuelrewards.example/public/rimborsi")
    }
}
