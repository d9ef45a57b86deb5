/*
 * A click handler that opens the wallet recharge screen through the fragment's openRechargeWallet.
 */
package app.handlers.home.spans

import android.view.View
import it.galnemex.q8.app.main.home.HomeFragment

class HomeActionClickListener(val fragment: HomeFragment) : View.OnClickListener {

    override fun onClick(v: View?) {
        fragment.openRechargeWallet()
    }

}
