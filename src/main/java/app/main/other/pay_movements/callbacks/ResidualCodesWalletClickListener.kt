/*
 * Switches the residual-codes section to the wallet. It marks the txtResidualCodesWallet label as
 * selected through the fragment, then moves the vpResidualCodes pager to page 0.
 */
package app.main.other.pay_movements.callbacks

import android.view.View
import android.widget.TextView
import it.q8.app.clubq8.R
import it.galnemex.q8.app.main.other.pay_movements.PayMovementsFragment
import it.galnemex.q8.widgets.ClickableViewPager

class ResidualCodesWalletClickListener(
    val fragment: PayMovementsFragment
) : View.OnClickListener {

    /**
     * Unlike the other listeners, this one takes a non-null View; requireView throws if the
     * fragment's view is gone.
     */
    override fun onClick(v: View) {
        val walletTab = fragment.requireView()
            .findViewById<TextView>(R.id.txtResidualCodesWallet)

        fragment.selectResidualTab(walletTab)

        fragment.requireView()
            .findViewById<ClickableViewPager>(R.id.vpResidualCodes)
            .setCurrentItem(0)
    }
}
