package app.main.catalog.filters.listeners

import android.view.View
import it.galnemex.q8.app.main.catalog.filters.FilterCatalogAdapter
import it.galnemex.q8.data.models.CategoryFilter

class FilterItemClickListener(val adapter: FilterCatalogAdapter, val holder: FilterCatalogAdapter.FilterCatalogVH) : View.OnClickListener {

    override fun onClick(v: View?) {

        // The position is read at click time so it matches the row's current place.
        val filter = adapter.list[holder.adapterPosition]

        //invert selected state
        filter.selected = !filter.selected

        //change row style
        holder.applySelectedStyle(filter.selected)

        //quando uno dei filtri cambia lo stato notifico il listener
        adapter.onSelectionChanged?.invoke()
    }
}
