/*
 * On apply, copies the modal's choices into modal.filters: categories from the filters adapter
 * list, whose selected flags are toggled by row clicks, and min and max points from the range
 * picker. It then logs them as an analytics event, dismisses the modal and calls onApplyCallback.
 * If filters is null nothing is copied or logged, but dismiss and the callback still run.
 */
package app.main.catalog.filters.listeners

import android.view.View
import it.obtaria.galnemex.analytics.analytics.EventType
import it.obtaria.galnemex.analytics.analytics.StarQ8SdkAnalytics
import it.galnemex.q8.ext.formatForAdobe
import it.galnemex.q8.app.main.catalog.filters.FilterCatalogModal
import kotlinx.android.synthetic.main.modal_filter_catalog.*

class FilterModalApplyListener(val modal: FilterCatalogModal) : View.OnClickListener {

    override fun onClick(v: View?) {

        //build the filter object
        modal.filters?.let { flt ->

            flt.categories = modal.filtersAdapter.list

            flt.currentMinPoints = modal.rangePicker.currentStartValue
            flt.currentMaxPoints = modal.rangePicker.currentEndValue

            val min = flt.currentMinPoints.toString()
            val max = flt.currentMaxPoints.toString()
            // Only selected names go in, printed as a Kotlin list: selecting Casa and Viaggi gives
            // "[Casa, Viaggi]", and selecting none gives "[]".
            val category = flt.categories.filter { category -> category.selected }.map { category -> category.name }.toString()

            var cat = ""
            flt.categories.forEach {
                if(cat.isNotEmpty()) cat += ":"
                cat += it.name.formatForAdobe()
            }

            StarQ8SdkAnalytics.Analytics().logEvent(
                EventType.ACTION,
                "clubq8_app_pagine",
                mapOf(
                    "catalogo_filtri_min" to min,
                    "catalogo_filtri_max" to max,
                    "catalogo_categoria" to category ) )
        }

        //dismiss the modal
        modal.dismiss()

        //call the on_apply callback
        modal.onApplyCallback?.invoke()
    }
}
