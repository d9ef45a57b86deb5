package wallet.amounts.listeners

import android.content.Context
import android.view.View
import androidx.viewpager.widget.ViewPager
import it.obtaria.galnemex.analytics.analytics.EventType
import it.obtaria.galnemex.analytics.analytics.StarQ8SdkAnalytics
import it.obtaria.galnemex.api.enums.TipologiaMovimento
import it.q8.app.clubq8.R
import it.galnemex.q8.app.MainActivity
import it.galnemex.q8.app.main.pay.method.models.PaymentMethodEnum
import it.galnemex.q8.app.main.pay.wallet.amounts.WalletContract
import it.galnemex.q8.app.main.pay.wallet.amounts.WalletFragment
import it.galnemex.q8.data.models.LastPaymentData
import it.galnemex.q8.data.storage.Preferences

class WalletPayClickListener(val fragment: WalletFragment) : View.OnClickListener {

    override fun onClick(view: View?) {
        val noSelection = fragment.pagerAdapter.amountList.isEmpty()
        // With no amounts to choose from, request the recharge parameters instead of paying.
        if (noSelection) {
            (fragment.presenter as WalletContract.Presenter).rechargeParams()
            return
        }

        // Uses the pager's current page as the index, so it must stay within amountList.
        val amount = fragment.pagerAdapter.amountList[fragment.requireView().findViewById<ViewPager>(R.id.vpPay).currentItem]
        StarQ8SdkAnalytics.Analytics().logEvent(EventType.ACTION, "clubq8_app_q8pay", mapOf("importo_scelta" to amount.toString()))

        val presenter = (fragment.presenter as WalletContract.Presenter)

        val dpay = (fragment.activity as MainActivity).payData.isDPAY
        val context = fragment.requireContext()

        val isTenMinPayment = !fragment.args.noNearbyStore
        // DPAY is checked first, so it overrides the timed flag; its last payment is saved before
        // navigating.
        if (dpay) {
            Preferences.saveLastPayment(
                LastPaymentData(amount.toInt(), TipologiaMovimento.WALLET, PaymentMethodEnum.WALLET, "", true)
            )
            val counterPreferences = context.getSharedPreferences("pumpInfo", Context.MODE_PRIVATE)
            val counter = counterPreferences.getInt("counterUnlockPumpInfo", 0)
            // A counter below 3, or one never stored (read as 0), leads to the column intro.
            if (counter < 3) {
                presenter.view?.goToColumnIntro(amount)
            } else {
                presenter.view?.goToChooseColumn(amount)
            }
        }
        else if (isTenMinPayment) {
            presenter.generateTenMinPaymentCode(amount.toInt())
        } else {
            presenter.view?.goToTime(amount)
        }
    }

}
