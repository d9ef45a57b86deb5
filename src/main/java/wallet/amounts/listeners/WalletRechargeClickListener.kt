/*
 * Handles the recharge button on the wallet amount screen. It logs an analytics action first. When
 * amounts exist and the activity's pay data has isDPAY set, it reads the amount on the pager's
 * current page and either asks the presenter for a payment code or navigates to the time-pay
 * screen with that amount. Otherwise it asks the presenter for recharge parameters.
 */
package wallet.amounts.listeners

import android.view.View
import androidx.navigation.fragment.findNavController
import androidx.viewpager.widget.ViewPager
import it.obtaria.galnemex.analytics.analytics.EventType
import it.obtaria.galnemex.analytics.analytics.StarQ8SdkAnalytics
import it.q8.app.clubq8.R
import it.galnemex.q8.ext.navigateSafe
import it.galnemex.q8.app.MainActivity
import it.galnemex.q8.app.main.pay.wallet.amounts.WalletFragment
import it.galnemex.q8.app.main.pay.wallet.amounts.WalletFragmentDirections
import it.galnemex.q8.app.main.pay.wallet.amounts.WalletContract

class WalletRechargeClickListener(private val fragment: WalletFragment) : View.OnClickListener {

    override fun onClick(v: View) {
        with(fragment) {

            StarQ8SdkAnalytics.Analytics().logEvent(EventType.ACTION, "clubq8_app_q8pay", mapOf("wallet_ricarica" to "ok"))

            // The cast requires the fragment to be hosted by MainActivity, otherwise it throws
            // ClassCastException.
            if (pagerAdapter.amountList.isNotEmpty() && (activity as MainActivity).payData.isDPAY) {
                // The pager's current page index is also used as the index into amountList, so
                // both must keep the same order.
                val selectedIndex = requireView().findViewById<ViewPager>(R.id.vpPay).currentItem
                val selectedAmount = pagerAdapter.amountList[selectedIndex]
                val amountValue = selectedAmount.toFloat()
                // Without the flag the 10-minute payment code is generated directly
                if (!args.noNearbyStore) {
                    (presenter as WalletContract.Presenter).generateTenMinPaymentCode(amountValue.toInt())
                } else {
                    val action = WalletFragmentDirections.actionPayToTimePay(amountValue)
                    findNavController().navigateSafe(action)
                }
            } else {
                (presenter as WalletContract.Presenter).rechargeParams()
            }
        }
    }
}
