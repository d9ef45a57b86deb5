/*
 * Switches the residual-codes section to PayPal. It marks the txtResidualCodesPayPal label as
 * selected through the fragment, then moves the vpResidualCodes pager to page 1.
 */
package app.main.other.pay_movements.callbacks

import android.view.View
import android.widget.TextView
import it.q8.app.clubq8.R
import it.galnemex.q8.app.main.other.pay_movements.PayMovementsFragment
import it.galnemex.q8.widgets.ClickableViewPager

class ResidualCodesPayPalClickListener(
    val fragment: PayMovementsFragment
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // requireView throws IllegalStateException if the fragment currently has no view.
        val payPalTab = fragment.requireView()
            .findViewById<TextView>(R.id.txtResidualCodesPayPal)

        fragment.selectResidualTab(payPalTab)

        // Page 1 pairs with the PayPal label, and the wallet listener uses page 0.
        fragment.requireView()
            .findViewById<ClickableViewPager>(R.id.vpResidualCodes)
            .setCurrentItem(1)
    }
}
