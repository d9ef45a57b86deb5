/*
 * Hosts a two-page pager of star movements, with refuelling transactions on page 0 and shop reward
 * transactions on page 1, a tab label for each page, and a card that slides under the chosen
 * label. Tapping a label only sets the pager's current item. The pager's page-change listener then
 * logs an analytics event and calls selectTab, so swipes and taps share one path. selectTab
 * rebuilds the constraints from the live layout each time, moves the card and restyles both
 * labels. A state event is logged each time the view is created.
 */
package it.galnemex.q8.app.main.stars_movements

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.transition.TransitionManager
import androidx.viewpager.widget.ViewPager
import it.obtaria.galnemex.analytics.analytics.EventType
import it.obtaria.galnemex.analytics.analytics.StarQ8SdkAnalytics
import it.q8.app.clubq8.R
import it.galnemex.q8.base.BaseContract
import it.galnemex.q8.base.BaseFragment
import it.galnemex.q8.widgets.ClickableViewPager
import kotlinx.android.synthetic.main.fragment_movements.view.*

class MovementsFragment : BaseFragment(), BaseContract.BaseView {

    // Reused by every selectTab call. clone overwrites its contents from the current layout, so
    // nothing carries over between calls.
    private val constraintSet: ConstraintSet = ConstraintSet()

    // Built on first use in onViewCreated and kept with the fragment. It uses
    // childFragmentManager, so the page fragments belong to this fragment.
    private val pageAdapter: Lazy<MovementsPageAdapter> = lazy {
        MovementsPageAdapter(childFragmentManager)
    }

    override fun createPresenter(): BaseContract.BasePresenter<*> = MovementsContract.Presenter()

    override fun getLayoutId(): Int = R.layout.fragment_movements

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(requireView().findViewById<ClickableViewPager>(R.id.vpMovements)) {
            addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {}

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

                // Runs when the page changes, whether by a swipe or by a label tap setting
                // currentItem. Positions other than 0 and 1 fall through with no effect.
                override fun onPageSelected(position: Int) {
                    when (position) {
                        defaultPage -> {
                            StarQ8SdkAnalytics.Analytics().logEvent(
                                EventType.ACTION,
                                "clubq8_app_pagine",
                                mapOf("movimenti_stella_filtro" to "rifornimento")
                            )
                            selectTab(requireView().txtMovementsRefueling)
                        }
                        1 -> {
                            StarQ8SdkAnalytics.Analytics().logEvent(
                                EventType.ACTION,
                                "clubq8_app_pagine",
                                mapOf("movimenti_stella_filtro" to "shop_reward")
                            )
                            selectTab(requireView().txtMovementsShopReward)
                        }
                    }
                }
            })
            adapter = pageAdapter.value
            // Keeps both pages built off screen, so switching tabs does not recreate either page.
            offscreenPageLimit = 2
            setScrollEnabled(true)
        }
        requireView().imgClose?.setOnClickListener { activity?.onBackPressed() }
        // The labels only move the pager; styling and logging happen in onPageSelected.
        requireView().txtMovementsRefueling?.setOnClickListener { requireView().vpMovements.currentItem = 0 }
        requireView().txtMovementsShopReward?.setOnClickListener { requireView().vpMovements.currentItem = 1 }

        StarQ8SdkAnalytics.Analytics().logEvent(
            EventType.STATE,
            "clubq8_app_pagine",
            mapOf("movimenti_stella" to "ok")
        )

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun selectTab(selectedTab: TextView) {
        // Started before applyTo, so the constraint change below is animated rather than applied
        // at once.
        TransitionManager.beginDelayedTransition(
            requireView().findViewById<ConstraintLayout>(R.id.clMovements),
            null
        )
        with(constraintSet) {
            clone(requireView().findViewById<ConstraintLayout>(R.id.clMovements))
            // Both horizontal anchors are cleared before reconnecting, so the card's start and end
            // line up with the selected label's start and end.
            clear(R.id.cardSelected, ConstraintSet.END)
            clear(R.id.cardSelected, ConstraintSet.START)
            connect(R.id.cardSelected, ConstraintSet.START, selectedTab.id, ConstraintSet.START, 0)
            connect(R.id.cardSelected, ConstraintSet.END, selectedTab.id, ConstraintSet.END, 0)
            applyTo(requireView().findViewById(R.id.clMovements))
        }
        // Styling is skipped when the fragment has no context. The selected label gets extra-bold
        // white text. Each styleInactiveTab call resets the other label to bold cobalt and leaves
        // the selected one as it is.
        context?.also {
            with(selectedTab) {
                typeface = ResourcesCompat.getFont(it, R.font.fsalbert_extrabold)
                setTextColor(ContextCompat.getColor(it, R.color.white))
            }
            selectedTab.styleInactiveTab(
                requireView().findViewById(R.id.txtMovementsRefueling),
                it
            )
            selectedTab.styleInactiveTab(
                requireView().findViewById(R.id.txtMovementsShopReward),
                it
            )
        }
    }

    // Applies the inactive style to otherTab unless it is this (the selected) tab
    fun TextView.styleInactiveTab(
        otherTab: TextView,
        context: Context
    ) {
        if (this != otherTab) {
            otherTab.typeface = ResourcesCompat.getFont(context, R.font.fsalbert_bold)
            otherTab.setTextColor(ContextCompat.getColor(context, R.color.cobalt))
        }
    }

    companion object {
        private const val defaultPage = 0
    }

}
