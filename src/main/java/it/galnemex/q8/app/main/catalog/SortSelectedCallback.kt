/*
 * Applies a chosen sort: stores it on the presenter, then triggers a filter update.
 */
package it.galnemex.q8.app.main.catalog

import it.galnemex.q8.app.main.catalog.filters.CatalogSort

class SortSelectedCallback(private val fragment: CatalogFragment) : (CatalogSort) -> Unit {
    override fun invoke(sort: CatalogSort) {
        fragment.presenter.sortOrder = sort
        fragment.presenter.updateFilters()
    }
}
