package app.convert.bonus.click

import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import it.obtaria.galnemex.analytics.analytics.EventType
import it.obtaria.galnemex.analytics.analytics.StarQ8SdkAnalytics
import it.q8.app.clubq8.R
import it.galnemex.q8.app.main.other.convert.ConvertModal
import it.galnemex.q8.app.main.other.convert.step2.ChooseBonusContract
import it.galnemex.q8.app.main.other.convert.step2.ChooseBonusFragment
import it.galnemex.q8.app.main.other.convert.step3.ConvertChoosePaymentFragment
import it.galnemex.q8.widgets.ClickableViewPager

class BonusConfirmClickListener(private val fragment: ChooseBonusFragment) : View.OnClickListener {

    companion object {
        val DEFAULT_INDEX = 0
    }

    override fun onClick(v: View?) {
        val vpBonus = fragment.requireView().findViewById<ViewPager>(R.id.vpBonus)
        val selectedIndex = vpBonus.currentItem
        // Page DEFAULT_INDEX (0) means no top-up amount, so convert at once with the presenter's
        // selected bonus and log the method "nessuno".
        if (selectedIndex == DEFAULT_INDEX) {
            StarQ8SdkAnalytics.Analytics().logEvent(EventType.ACTION, "clubq8_app_converti", mapOf("converti_metodo_ricarica" to "nessuno"))
            (fragment.parentFragment as? ConvertModal)?.performConvert(stars = (fragment.presenter as ChooseBonusContract.Presenter).selectedBonus)
        } else {
            // Any other page indexes the adapter's amounts. A missing adapter, amount or
            // ConvertModal parent makes the tap do nothing.
            fragment.bonusPagerAdapter?.amountList?.get(vpBonus.currentItem)?.let { amount ->
                (fragment.parentFragment as? ConvertModal)?.let { modal ->
                    modal.amount = amount.toDouble()
                    StarQ8SdkAnalytics.Analytics().logEvent(EventType.ACTION, "clubq8_app_converti", mapOf("converti_importo_ricarica" to amount.toString()))
                    (modal.pagerAdapter.getRegisteredFragment(2) as? ConvertChoosePaymentFragment)?.let { paymentFragment ->
                        val paymentAmount = modal.amount!!
                        paymentFragment.amount = paymentAmount
                        paymentFragment.requireView().findViewById<TextView>(R.id.txtAmount).text =
                            paymentAmount.toInt().toString()
                    }
                    // Moves to payment page 2 even when slot 2 had no registered fragment to
                    // update.
                    modal.requireView().findViewById<ClickableViewPager>(R.id.vpRechargeWallet)
                        .setCurrentItem(2, true)
                }
            }
        }
    }

}
