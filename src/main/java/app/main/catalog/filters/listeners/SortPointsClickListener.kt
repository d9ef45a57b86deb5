package app.main.catalog.filters.listeners

import android.view.View
import it.obtaria.galnemex.analytics.analytics.EventType
import it.obtaria.galnemex.analytics.analytics.StarQ8SdkAnalytics
import it.galnemex.q8.app.main.catalog.filters.CatalogSort
import it.galnemex.q8.app.main.catalog.filters.SortCatalogModal

/**
 * Handles a tap on the points sort option of SortCatalogModal. When POINTS is already the order,
 * the modal closes without logging or notifying. Otherwise the previous option loses its
 * highlight, POINTS becomes the stored and highlighted order, and an analytics event is sent.
 * onSortSelected then receives the new order, and the modal is dismissed.
 */
class SortPointsClickListener(val sortModal: SortCatalogModal) : View.OnClickListener {

    override fun onClick(v: View?) {

        //se ho gia filtro punti chiudo il dialog
        if(sortModal.sortOrder == CatalogSort.POINTS) {
            sortModal.dismiss()
        } else {
            //deseleziono gli altri
            when(sortModal.sortOrder) {
                CatalogSort.NEW -> sortModal.setNewSelected(false)
                CatalogSort.CONTRIBUTION -> sortModal.setContributionSelected(false)
                // Unreachable after the if above, so there is nothing to unhighlight.
                CatalogSort.POINTS -> { }
            }
            //seleziono me
            sortModal.sortOrder = CatalogSort.POINTS
            sortModal.setPointsSelected(true)
            StarQ8SdkAnalytics.Analytics().logEvent(EventType.ACTION, "clubq8_app_pagine", mapOf("catalogo_ordine" to "Punti Stella"))
            // The value passed is the freshly assigned POINTS.
            sortModal.onSortSelected?.invoke(sortModal.sortOrder)
            sortModal.dismiss()
        }
    }
}
