/*
 * Redeems the SKU selected in the fragment's adapter: it logs a premio_richiedi event with the
 * SKU's code and opens the redeem web view.
 */
package app.handlers.catalog.click

import android.view.View
import app.util.TextHelpers
import it.obtaria.galnemex.analytics.analytics.EventType
import it.obtaria.galnemex.analytics.analytics.StarQ8SdkAnalytics
import it.galnemex.q8.app.main.catalog.detail.CatalogDetailFragment

class RedeemClickListener(val fragment: CatalogDetailFragment) : View.OnClickListener {

    override fun onClick(view: View?) {
        // With no adapter or no selection, pos is null, so the event gets an empty code and the
        // web view receives null.
        val pos = fragment.skuAdapter?.let { adapter ->
            adapter.selectedPosition?.let {
                adapter.list[it]
            }
        }
        val event = TextHelpers.mapOfPair("premio_richiedi", pos?.code ?: "")
        StarQ8SdkAnalytics.Analytics().logEvent(EventType.ACTION, "clubq8_app_pagine", event)
        fragment.openRedeemWebView(pos)
    }
}
