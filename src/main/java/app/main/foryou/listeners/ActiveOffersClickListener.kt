/*
 * Selects the active offers tab, scrolls the offers pager to it with animation and logs an
 * analytics state event with offer type "attive".
 */
package app.main.foryou.listeners

import android.view.View
import android.widget.TextView

import it.obtaria.galnemex.analytics.analytics.EventType
import it.obtaria.galnemex.analytics.analytics.StarQ8SdkAnalytics
import it.q8.app.clubq8.R
import it.galnemex.q8.app.main.foryou.ForYouFragment
import it.galnemex.q8.widgets.ClickableViewPager

class ActiveOffersClickListener(
    private val forYouFragment: ForYouFragment
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val tabActive = forYouFragment.requireView().findViewById<TextView>(R.id.txtForYouActiveOffers)

        forYouFragment.selectTab(tabActive)
        // Index 1 pairs with this tab and index 0 with O8OffersClickListener, so both must change
        // if the page order changes.
        forYouFragment.requireView().findViewById<ClickableViewPager>(R.id.vpForYou)
            .setCurrentItem(1, true)
        StarQ8SdkAnalytics
            .Analytics()
            .logEvent(EventType.STATE, "home_offerte_perte", mapOf("tipo_offerta" to "attive"))
    }
}
