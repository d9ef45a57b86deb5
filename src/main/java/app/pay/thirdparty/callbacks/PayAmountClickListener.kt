package app.pay.thirdparty.callbacks

import android.view.View
import androidx.viewpager.widget.ViewPager
import it.obtaria.galnemex.analytics.analytics.EventType
import it.obtaria.galnemex.analytics.analytics.StarQ8SdkAnalytics
import it.q8.app.clubq8.R
import it.galnemex.q8.app.MainActivity
import it.galnemex.q8.app.main.pay.third_party.ThirdPartyMethodsContract
import it.galnemex.q8.app.main.pay.third_party.ThirdPartyMethodsFragment

class PayAmountClickListener(private val fragment: ThirdPartyMethodsFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        if (!fragment.pagerAdapter.amountList.isEmpty()) { //solo in caso di lista non vuota posso procedere
            // The pager's current page indexes the amount list, so both must keep the same order
            // and size.
            val currentAmount = fragment.pagerAdapter.amountList[fragment.requireView().findViewById<ViewPager>(R.id.vpPay).currentItem]
            StarQ8SdkAnalytics.Analytics().logEvent(EventType.ACTION, "clubq8_app_q8pay",
                mapOf("rifornimento_paypal_importo_scelta" to currentAmount.toFloat().toString()))
            // Without a MainActivity host this counts as not DPAY and falls through to code
            // generation.
            val isDpay = (fragment.activity as? MainActivity)?.payData?.isDPAY == true
            if (isDpay) {
                (fragment.activity as MainActivity).payData.storeCode?.let { storeCode ->
                    //Per il DPAY recupero le pompe del negozio
                    val presenter = fragment.presenter as ThirdPartyMethodsContract.Presenter
                    presenter.getPumps(fragment.resources, fragment.args.paymentMethod, storeCode, currentAmount.toFloat().toDouble())
                } ?: run {
                    // DPAY without a store code cannot look up pumps, so only the generic error is
                    // shown.
                    fragment.showGenericError()
                }
            } else {
                //Altrimenti viene generato il codice di pagamento
                fragment.generateCode()
            }
        }
    }

}
