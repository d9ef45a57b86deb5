/*
 * Shows payment movements in a two-page ViewPager, with a row of tab labels above it and a
 * highlight card that slides under the selected tab. Selecting a page logs an analytics ACTION
 * event with a filter value and calls selectResidualTab for the matching label. That method
 * re-anchors cardSelected with the shared constraintSet inside an animated transition. It then
 * gives the selected tab the active font and color and resets the other one. Opening the view also
 * logs a STATE event.
 */
package it.galnemex.q8.app.main.other.pay_movements

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.transition.TransitionManager
import androidx.viewpager.widget.ViewPager
import it.obtaria.galnemex.analytics.analytics.EventType
import it.q8.app.clubq8.R
import it.galnemex.q8.base.BaseContract
import it.galnemex.q8.base.BaseFragment
import kotlinx.android.synthetic.main.fragment_pay_movements.*
import app.main.other.pay_movements.callbacks.PopBackStackClickListener
import app.main.other.pay_movements.callbacks.ResidualCodesPayPalClickListener
import app.main.other.pay_movements.callbacks.ResidualCodesWalletClickListener

class PayMovementsFragment : BaseFragment(), BaseContract.BaseView {

    /**
     * Shared by every call to selectResidualTab; each call first clones the current layout into
     * it, so constraints from earlier calls are replaced, not merged.
     */
    private val constraintSet = ConstraintSet()
    /**
     * Built on first access in onViewCreated and bound to childFragmentManager, so the page
     * fragments are nested in this fragment.
     */
    private val pagerAdapter by lazy {
        PayMovementsPageAdapter(childFragmentManager)
    }

    fun selectResidualTab(selectedTab: TextView) {

        // Must come before applyTo so the constraint change animates instead of jumping.
        TransitionManager.beginDelayedTransition(this.clResidualCodes, null)
        constraintSet.clone(this.clResidualCodes)

        // Drops the anchors to the previously selected tab before tying both ends to the new one,
        // so the card spans exactly the selected tab.
        constraintSet.clear(R.id.cardSelected, ConstraintSet.END)
        constraintSet.clear(R.id.cardSelected, ConstraintSet.START)
        constraintSet.connect(R.id.cardSelected, ConstraintSet.START, selectedTab.id, ConstraintSet.START, 0)
        constraintSet.connect(R.id.cardSelected, ConstraintSet.END, selectedTab.id, ConstraintSet.END, 0)

        constraintSet.applyTo(this.clResidualCodes)

        // The card moves even without a context, but fonts and colors change only while the
        // fragment is attached.
        context?.let { ctx ->
            selectedTab.typeface = ResourcesCompat.getFont(ctx, R.font.fsalbert_extrabold)
            selectedTab.setTextColor(ContextCompat.getColor(ctx, R.color.white))
            //Unselect the other tabs
            styleInactiveTab(selectedTab, txtResidualCodesWallet,ctx)
            styleInactiveTab(selectedTab, txtResidualCodesPayPal,ctx)
        }
    }

    fun styleInactiveTab(selectedTab: TextView, secondaryTab: TextView,ctx: Context) {
        // Lets callers pass every tab unfiltered; the selected tab keeps the style just applied.
        if (selectedTab != secondaryTab) {
            secondaryTab.typeface = ResourcesCompat.getFont(ctx, R.font.fsalbert_bold)
            secondaryTab.setTextColor(ContextCompat.getColor(ctx, R.color.cobalt))
        }
    }

    override fun createPresenter(): BaseContract.BasePresenter<*> {
        return PayMovementsContract.Presenter()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        /* View */
        vpResidualCodes.run {
            this.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {}
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

                override fun onPageSelected(position: Int) {
                    // Position 0 logs "wallet" and highlights the wallet label, position 1 logs
                    // "paypal" and highlights the PayPal label; any other position does nothing.
                    when (position) {
                        0 -> {
                            val map = mapOf("movimenti_q8pay_filtro" to "wallet")
                            it.obtaria.galnemex.analytics.analytics.StarQ8SdkAnalytics
                                .Analytics()
                                .logEvent(EventType.ACTION, "clubq8_app_pagine", map)
                            selectResidualTab(txtResidualCodesWallet)
                        }
                        1 -> {
                            val map = mapOf("movimenti_q8pay_filtro" to "paypal")
                            it.obtaria.galnemex.analytics.analytics.StarQ8SdkAnalytics
                                .Analytics()
                                .logEvent(EventType.ACTION, "clubq8_app_pagine", map)
                            selectResidualTab(txtResidualCodesPayPal)
                        }
                    }
                }
            })

            this.adapter = pagerAdapter
            // With only two pages, this limit keeps both page fragments created while the user
            // switches between them.
            this.offscreenPageLimit = 2
            this.setScrollEnabled(true)
        }

        /* Button */
        imgClose?.setOnClickListener(PopBackStackClickListener(this))
        txtResidualCodesWallet?.setOnClickListener(ResidualCodesWalletClickListener(this))
        txtResidualCodesPayPal?.setOnClickListener(ResidualCodesPayPalClickListener(this))
        // Logged once each time the view is created, apart from the ACTION events sent on page
        // changes.
        val map = mapOf("movimenti_q8pay" to "ok")
        it.obtaria.galnemex.analytics.analytics.StarQ8SdkAnalytics
            .Analytics()
            .logEvent(EventType.STATE, "clubq8_app_pagine", map)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_pay_movements
    }

    companion object {
        const val DEFAULT_INT = 0
    }
}
