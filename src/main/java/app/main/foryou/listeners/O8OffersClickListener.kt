/*
 * Selects the Q8 offers tab, scrolls the offers pager to page 0 with animation and logs the same
 * analytics event as ActiveOffersClickListener, with offer type "q8".
 */
package app.main.foryou.listeners

import android.view.View
import android.widget.TextView

import it.obtaria.galnemex.analytics.analytics.EventType
import it.obtaria.galnemex.analytics.analytics.StarQ8SdkAnalytics
import it.q8.app.clubq8.R
import it.galnemex.q8.app.main.foryou.ForYouFragment
import it.galnemex.q8.widgets.ClickableViewPager

class O8OffersClickListener(
    private val forYouFragment: ForYouFragment
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // requireView throws IllegalStateException if the fragment has no view when clicked.
        val tabQ8 = forYouFragment.requireView().findViewById<TextView>(R.id.txtForYouO8Offers)
        forYouFragment.selectTab(tabQ8)
        forYouFragment.requireView().findViewById<ClickableViewPager>(R.id.vpForYou)
            .setCurrentItem(0, true)
        StarQ8SdkAnalytics
            .Analytics()
            .logEvent(EventType.STATE, "home_offerte_perte", mapOf("tipo_offerta" to "q8"))
    }

}
