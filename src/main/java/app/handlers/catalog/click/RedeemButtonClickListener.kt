/*
 * Handles the redeem button on the catalog detail screen. With exactly one placement, it logs a
 * premio_richiedi analytics event and opens the redeem web view for that placement. It does this
 * only if the navigation points cover the placement's loyalty points. With zero or several
 * placements, it collapses the top header instead.
 */
package app.handlers.catalog.click

import android.view.View
import app.util.TextHelpers
import it.obtaria.galnemex.analytics.analytics.EventType
import it.obtaria.galnemex.analytics.analytics.StarQ8SdkAnalytics
import it.galnemex.q8.app.main.catalog.detail.CatalogDetailFragment

class RedeemButtonClickListener(val fragment: CatalogDetailFragment) : View.OnClickListener {

    override fun onClick(view: View?) {
        val item = fragment.item
        if (item.posizionamenti.size == 1) {
            // A null cost counts as 0, and if the points are insufficient the click does nothing.
            if (fragment.navArgs.points >= item.posizionamenti.getOrNull(0)?.loyaltyPoints?.toInt()
                    ?: 0
            ) {
                val catalogPos = fragment.item.posizionamenti.getOrNull(0)
                val event = TextHelpers.mapOfPair("premio_richiedi", catalogPos?.code ?: "")
                StarQ8SdkAnalytics.Analytics().logEvent(EventType.ACTION, "clubq8_app_pagine", event)
                fragment.openRedeemWebView(fragment.item.posizionamenti.getOrNull(0))
            }
        } else {
            fragment.collapseTopHeader()
        }
    }
}
