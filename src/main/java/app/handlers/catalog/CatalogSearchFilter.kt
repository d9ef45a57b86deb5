/*
 * Predicate for the catalog search: a null query lets every item through; otherwise the
 * presenter's matchesSearch decides whether the item matches the query.
 */
package app.handlers.catalog

import io.reactivex.functions.Predicate
import it.obtaria.galnemex.api.model.catalog.CatalogItem
import it.galnemex.q8.app.main.catalog.CatalogContract.Presenter

/**
 * Search filter predicate for catalog items.
 */
class CatalogSearchFilter(
    private val query: String?,
    private val presenter: Presenter
) : Predicate<Any> {

    override fun test(item: Any): Boolean {
        val catalogItem = item as CatalogItem
        return if (query != null) presenter.matchesSearch(catalogItem, query!!) else true
    }
}
