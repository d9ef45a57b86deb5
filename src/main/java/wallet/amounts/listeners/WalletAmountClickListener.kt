/*
 * Forwards a tap on one amount page to the adapter's optional selection callback, passing the
 * amount fixed at construction.
 */
package wallet.amounts.listeners

import android.view.View
import it.galnemex.q8.app.main.pay.wallet.amounts.WalletPagerAdapter

class WalletAmountClickListener(private val adapter: WalletPagerAdapter, private val amount: Float) : View.OnClickListener {

    override fun onClick(v: View) {
        adapter.onAmountSelected?.invoke(amount)
    }
}
