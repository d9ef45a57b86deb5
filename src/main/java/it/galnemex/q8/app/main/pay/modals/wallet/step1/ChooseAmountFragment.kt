/*
 * First recharge step, where the user picks an amount. When the view is created, it logs an
 * analytics event and, if MIN, MAX and STEP are all present, asks its presenter to build the
 * amount list. The presenter answers through setAmountList with the amounts, the number of
 * hundreds shortcuts and their indexes. setAmountList then fills a centred ViewPager and reveals
 * up to five shortcut labels. The confirm and pay-with-points buttons get listeners that hold this
 * fragment.
 */
package it.galnemex.q8.app.main.pay.modals.wallet.step1

import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.viewpager.widget.ViewPager
import com.google.android.material.button.MaterialButton
import app.wallet.recharge.amount.AmountConfirmListener
import app.wallet.recharge.amount.AmountPageJump0
import app.wallet.recharge.amount.AmountPageJump1
import app.wallet.recharge.amount.AmountPageJump2
import app.wallet.recharge.amount.AmountPageJump3
import app.wallet.recharge.amount.AmountPageJump4
import app.wallet.recharge.amount.MinimumPointsCheckListener
import it.obtaria.galnemex.analytics.analytics.EventType
import it.obtaria.galnemex.analytics.analytics.Events
import it.obtaria.galnemex.analytics.analytics.StarQ8SdkAnalytics
import it.q8.app.clubq8.R
import it.galnemex.q8.app.main.pay.utils.PagerTransformer
import it.galnemex.q8.app.main.pay.wallet.amounts.WalletPagerAdapter
import it.galnemex.q8.base.BaseContract
import it.galnemex.q8.base.BaseFragment
import it.galnemex.q8.ext.px

class ChooseAmountFragment : BaseFragment(), ChooseAmountContract.View {
    companion object {
        const val initialIndex = 0
    }
    /**
     * Null until the presenter calls setAmountList; each call replaces it with a new adapter.
     */
    var amountAdapter : WalletPagerAdapter? = null

    override fun createPresenter(): BaseContract.BasePresenter<*> = ChooseAmountContract.Presenter()

    override fun getLayoutId(): Int = R.layout.fragment_choose_amount

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Logged on every view creation, including when the view is recreated.
        StarQ8SdkAnalytics.Analytics().logEvent(EventType.STATE, "clubq8_app_ricarica", mapOf("ricarica_wallet_importo" to "ok"))
        arguments?.let { args ->
            if(!args.containsKey("MIN") || !args.containsKey("MAX") || !args.containsKey("STEP")) return@let
            (presenter as ChooseAmountContract.Presenter).DeterminePointsList(
                args.getInt("MIN"),
                args.getInt("MAX"),
                args.getInt("STEP")
            )
        }
        // Both listeners receive this fragment, so they act on the view and the pager state shown
        // here.
        requireView().findViewById<AppCompatButton>(R.id.btnMethodPrimaryCta).setOnClickListener(AmountConfirmListener(this))
        requireView().findViewById<MaterialButton>(R.id.btnPayWithStar).setOnClickListener(MinimumPointsCheckListener(this))
    }

    /**
     * The checks below are cumulative. For example, hundredsCount 3 reveals hundreds1 to
     * hundreds3, and each label gets its own jump listener sharing the same hundredsIndexes list.
     * A count of 0 reveals none, and anything above 5 still reveals only five labels.
     */
    override fun setAmountList(array: ArrayList<Float>, hundredsCount: Int, hundredsIndexes: ArrayList<Int>) {
        amountAdapter = WalletPagerAdapter(array, null)
        if(hundredsCount >= 1) {
            requireView().findViewById<TextView>(R.id.hundreds1).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.hundreds1).setOnClickListener(AmountPageJump0(this, hundredsIndexes))
        }
        if(hundredsCount >= 2) {
            requireView().findViewById<TextView>(R.id.hundreds2).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.hundreds2).setOnClickListener(AmountPageJump1(this, hundredsIndexes))
        }
        if(hundredsCount >= 3) {
            requireView().findViewById<TextView>(R.id.hundreds3).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.hundreds3).setOnClickListener(AmountPageJump2(this, hundredsIndexes))
        }
        if(hundredsCount >= 4) {
            requireView().findViewById<TextView>(R.id.hundreds4).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.hundreds4).setOnClickListener(AmountPageJump3(this, hundredsIndexes))
        }
        if(hundredsCount >= 5) {
            requireView().findViewById<TextView>(R.id.hundreds5).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.hundreds5).setOnClickListener(AmountPageJump4(this, hundredsIndexes))
        }
        requireView().findViewById<ViewPager>(R.id.vpAmounts).apply {
            this.adapter = amountAdapter
            // Keeps up to five pages on each side of the current one alive, so nearby amounts are
            // not rebuilt while scrolling.
            offscreenPageLimit = 5
            // Falls back to an empty DisplayMetrics when no activity is attached; widthPixels is
            // then 0 and the padding turns negative.
            val metrics = activity?.windowManager?.defaultDisplay?.let { display ->
                DisplayMetrics().also { display.getMetrics(it) }
            } ?: DisplayMetrics()
            // Side padding that centres one page. For example, on a screen 1080 wide where 125.px
            // is 375, each side gets (1080 - 375) / 2 = 352, so the neighbouring pages show at the
            // edges.
            val padding = (metrics.widthPixels - 125.px) / 2
            requireView().findViewById<ViewPager>(R.id.vpAmounts).setPadding(padding,0,padding,0)
            setPageTransformer(false, PagerTransformer(context, false))
        }
    }
}
