/*
 * A click handler that, like HomeActionClickListener, calls the fragment's openRechargeWallet.
 */
package app.handlers.home.spans

import android.view.View
import it.galnemex.q8.app.main.home.HomeFragment

class HomeSecondaryClickListener (val fragment: HomeFragment) : View.OnClickListener{

    override fun onClick(v: View?) {
        fragment.openRechargeWallet()
    }

}
