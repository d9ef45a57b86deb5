/*
 * Success side of the catalog load: keeps the full list on the presenter, stores a copy sorted by
 * the presenter's current sort order as the filtered list, shows that list and stops the loader.
 */
package app.handlers.catalog

import io.reactivex.functions.Consumer
import it.obtaria.galnemex.api.model.catalog.CatalogItem
import it.galnemex.q8.app.main.catalog.CatalogContract.Presenter

/**
 * Handles successful catalog response.
 */
class CatalogLoadConsumer(
    private val presenter: Presenter
) : Consumer<Any> {

    override fun accept(response: Any) {
        val catalogItems = response as List<CatalogItem>
        presenter.allItems = catalogItems

        // Apply the current sort order
        val sorted = catalogItems?.sortedWith(CatalogSortComparator(presenter.sortOrder))
        presenter.filteredItems = sorted?.toMutableList()

        if (presenter.filteredItems != null) {
            presenter.view?.setCatalog(presenter.filteredItems!!)
        }

        presenter.view?.showLoader(false)
    }
}
