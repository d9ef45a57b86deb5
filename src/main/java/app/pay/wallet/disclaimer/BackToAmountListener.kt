/*
 * Click handler that sends the recharge pager back to its first page, the amount step, but only
 * when the payment fragment sits inside a RechargeWalletModal.
 */
package app.pay.wallet.disclaimer

import android.view.View
import it.q8.app.clubq8.R
import it.galnemex.q8.app.main.pay.modals.wallet.RechargeWalletModal
import it.galnemex.q8.app.main.pay.modals.wallet.step2.ChoosePaymentFragment
import it.galnemex.q8.widgets.ClickableViewPager

class BackToAmountListener(private val paymentFragment: ChoosePaymentFragment) : View.OnClickListener {

    override fun onClick(view : View?){
        (paymentFragment.parentFragment as? RechargeWalletModal)?.let {
            it.requireView().findViewById<ClickableViewPager>(R.id.vpRechargeWallet).setCurrentItem(0, true)
        }

    }
}
