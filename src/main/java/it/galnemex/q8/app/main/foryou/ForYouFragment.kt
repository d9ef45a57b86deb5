/*
 * Hosts a two-page ViewPager (offers and shop & rewards) beneath two text tabs and a highlight
 * card. Tapping a tab goes to listeners that receive this fragment. Any page change runs
 * onPageSelected, which restyles the tabs through selectTab and logs an analytics state event for
 * that page. selectTab animates the card under the chosen tab and restyles both tab labels.
 * scrollOnTop forwards to the current page's fragment when that page also implements
 * IMainFragment.
 */
package it.galnemex.q8.app.main.foryou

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
import app.main.foryou.listeners.ActiveOffersClickListener
import app.main.foryou.listeners.O8OffersClickListener
import it.obtaria.galnemex.analytics.analytics.EventType
import it.obtaria.galnemex.analytics.analytics.StarQ8SdkAnalytics
import it.q8.app.clubq8.R
import it.galnemex.q8.app.main.MainFragment
import it.galnemex.q8.base.BaseContract
import it.galnemex.q8.base.BaseFragment
import it.galnemex.q8.data.storage.Preferences
import it.galnemex.q8.widgets.ClickableViewPager

class ForYouFragment: MainFragment.IMainFragment, BaseFragment(), BaseContract.BaseView {
    override fun getLayoutId(): Int = R.layout.fragment_for_you

    override fun createPresenter(): BaseContract.BasePresenter<BaseContract.BaseView> = ForYouContract.Presenter()

    override fun onDestroyView() {
        super.onDestroyView()
    }
    
    /**
     * Created on first use in setupViewPager. It uses childFragmentManager, so the page fragments
     * are nested in this fragment's lifecycle.
     */
    private val _forYouPagerAdapter: ForYouPageAdapter by lazy {
        ForYouPageAdapter(childFragmentManager)
    }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        requireView().findViewById<TextView>(R.id.txtForYouO8Offers).setOnClickListener(O8OffersClickListener(this))
        requireView().findViewById<TextView>(R.id.txtForYouActiveOffers).setOnClickListener(ActiveOffersClickListener(this))
        setupViewPager()
    }
    
    private fun setupViewPager() {
        requireView().findViewById<ClickableViewPager>(R.id.vpForYou).apply {
            // Positions map to tabs in the adapter's order: 0 is the offers list, 1 is shop &
            // rewards.
            addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageSelected(position: Int) {
                    // Highlights the tab of the selected page and tracks the page view
                    val page = when (position) {
                        0 -> {
                            selectTab(requireView().findViewById(R.id.txtForYouO8Offers))
                            "offerte"
                        }
                        1 -> {
                            selectTab(requireView().findViewById(R.id.txtForYouActiveOffers))
                            "shop & rewards"
                        }
                        else -> null
                    }
                    // Positions other than 0 and 1 produce null, so no tab is restyled and nothing
                    // is logged.
                    if (page != null) {
                        val analytics = StarQ8SdkAnalytics.Analytics()
                        val params = HashMap<String, Any>()
                        // For example, selecting position 1 logs "rewardsapp:shop & rewards" with
                        // livello2 "shop & rewards". The common params are added afterwards, so
                        // any key they share replaces the value put here.
                        params.putAll(mapOf("livello1" to "per-te", "livello2" to page, "pagetype" to "listing"))
                        params.putAll(Preferences.getAdobeCommonParams())
                        analytics.logEvent(EventType.STATE, name = "rewardsapp:$page", params = params)
                    }
                }
                
                override fun onPageScrollStateChanged(state: Int) {}
                
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            })
            adapter = _forYouPagerAdapter
            // With only two pages, a limit of 2 keeps both page fragments alive while the user
            // switches between them.
            offscreenPageLimit = 2
            setScrollEnabled(true)
        }
    }
    
    override fun setMenuVisibility(menuVisible: Boolean) {
        super.setMenuVisibility(menuVisible)
    }
    
    override fun scrollOnTop() {
        view?.findViewById<ViewPager>(R.id.vpForYou)?.let {
            val currentPage = it.currentItem
            // The non-null assertion throws if the adapter has no registered fragment for the
            // current position.
            val currentFragment = _forYouPagerAdapter.getRegisteredFragment(currentPage)!!
            if (currentFragment is MainFragment.IMainFragment) {
                currentFragment.scrollOnTop()
            }
        }
    }
    
    /**
     * Reused by every selectTab call; clone replaces its previous contents with the layout's
     * current constraints each time.
     */
    private val tabConstraints: ConstraintSet = ConstraintSet()
    
    fun selectTab(selectedView: TextView) {
        val root = requireView().findViewById<ConstraintLayout>(R.id.clSelection)
        // Must run before applyTo so that the constraint change is animated. A null transition
        // makes TransitionManager use its default transition.
        TransitionManager.beginDelayedTransition(root, null)
        tabConstraints.clone(root)
        // Both horizontal anchors are cleared and then tied to the tab's START and END, so the
        // card spans exactly the selected tab's width.
        tabConstraints.clear(R.id.cardSelected, ConstraintSet.END)
        tabConstraints.clear(R.id.cardSelected, ConstraintSet.START)
        tabConstraints.connect(R.id.cardSelected, ConstraintSet.START, selectedView.id, ConstraintSet.START, 0)
        tabConstraints.connect(R.id.cardSelected, ConstraintSet.END, selectedView.id, ConstraintSet.END, 0)
        tabConstraints.applyTo(root)
        
        // The card has already moved at this point; only the font and colour changes are skipped
        // when the fragment is detached.
        val context = context ?: return
        
        selectedView.typeface = ResourcesCompat.getFont(context, R.font.fsalbert_extrabold)
        selectedView.setTextColor(ContextCompat.getColor(context, R.color.white))
        
        // Both tabs are passed in. styleTab skips the one that is selected, so only the other tab
        // reverts to bold cobalt.
        styleTab(selectedView, requireView().findViewById(R.id.txtForYouO8Offers), context)
        styleTab(selectedView, requireView().findViewById(R.id.txtForYouActiveOffers), context)
    }
    
    fun styleTab(selectedView: TextView, secondaryView: TextView, context: Context) {
        // View does not override equals, so this compares references: the selected tab itself is
        // left unchanged.
        if (selectedView != secondaryView) {
            secondaryView.typeface = ResourcesCompat.getFont(context, R.font.fsalbert_bold)
            secondaryView.setTextColor(ContextCompat.getColor(context, R.color.cobalt))
        }
    }
}
