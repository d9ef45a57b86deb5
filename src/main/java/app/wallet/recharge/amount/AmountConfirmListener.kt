/*
 * Click handler for confirming the amount step. It takes the amount on the vpAmounts pager's
 * current page, logs it, hands it to the payment fragment and moves the recharge pager to page 1.
 * The payment fragment is looked up as page 1 of the modal's pagerAdapter, so the adapter must
 * have registered it for the amount to reach PaymentMethodClickListener.
 */
package app.wallet.recharge.amount

import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import it.obtaria.galnemex.analytics.analytics.EventType
import it.obtaria.galnemex.analytics.analytics.StarQ8SdkAnalytics
import it.q8.app.clubq8.R
import it.galnemex.q8.app.main.pay.modals.wallet.RechargeWalletModal
import it.galnemex.q8.app.main.pay.modals.wallet.step1.ChooseAmountFragment
import it.galnemex.q8.app.main.pay.modals.wallet.step2.ChoosePaymentFragment
import it.galnemex.q8.widgets.ClickableViewPager

class AmountConfirmListener(val amountFragment : ChooseAmountFragment) : View.OnClickListener {
    override fun onClick(view: View?) {

        // A null adapter or list leaves amountChosen null, and then the click does nothing.
        val amountChosen = amountFragment.amountAdapter?.amountList?.get(
            amountFragment.requireView().findViewById<ViewPager>(
                    R.id.vpAmounts
            ).currentItem
        )
        amountChosen?.let {
            StarQ8SdkAnalytics.Analytics().logEvent(
                    EventType.ACTION,
                    "clubq8_app_ricarica",
                    mapOf(
                            Pair("ricarica_wallet_importo_scelta", amountChosen.toString())
                    )
            )

            val modal = amountFragment.parentFragment

            if( modal !is RechargeWalletModal ) return@let

            val paymentFragment = modal.pagerAdapter?.getRegisteredFragment(
                    1
            ) as? ChoosePaymentFragment
            paymentFragment?.rechargeAmount = amountChosen
            // The label shows no decimals, so 50.0 is shown as "50".
            paymentFragment?.requireView()?.findViewById<TextView>(
                    R.id.txtAmount
            )?.text = String.format("%.0f", amountChosen)
            modal.requireView().findViewById<ClickableViewPager>(
                    R.id.vpRechargeWallet
            ).setCurrentItem(
                    1, true
            )
        }
    }
}
