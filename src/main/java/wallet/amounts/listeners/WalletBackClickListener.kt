/*
 * Click handler that pops one destination off the wallet fragment's navigation back stack,
 * returning to the previous screen.
 */
package wallet.amounts.listeners

import android.view.View
import androidx.navigation.fragment.findNavController
import it.galnemex.q8.app.main.pay.wallet.amounts.WalletFragment

class WalletBackClickListener(val fragment: WalletFragment) : View.OnClickListener {

    override fun onClick(view: View?) {
        fragment.findNavController().popBackStack()
    }
}
