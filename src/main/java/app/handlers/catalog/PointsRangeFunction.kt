/*
 * Map step over catalog items. It widens the presenter's points bounds, both the full and the
 * current range, to cover each item's lowest and highest loyalty points, then saves a copy of the
 * filters as the default filters. With bounds 100 to 500, an item with points 50 and 800 moves
 * them to 50 and 800. An item with no posizionamenti counts as 0 at both ends. The item passes
 * through unchanged.
 */
package app.handlers.catalog

import io.reactivex.functions.Function
import it.obtaria.galnemex.api.model.catalog.CatalogItem
import it.galnemex.q8.app.main.catalog.CatalogContract.Presenter

/**
 * Widens the filters' points range with the points of each catalog item.
 */
class PointsRangeFunction(
    private val presenter: Presenter
) : Function<Any, Any> {

    override fun apply(item: Any): CatalogItem {
        val catalogItem = item as CatalogItem
        presenter.filters.minPoints = minOf(
            presenter.filters.minPoints,
            catalogItem.posizionamenti.minByOrNull { it.loyaltyPoints }?.loyaltyPoints?.toInt() ?: 0
        )
        presenter.filters.maxPoints = maxOf(
            presenter.filters.maxPoints,
            catalogItem.posizionamenti.maxByOrNull { it.loyaltyPoints }?.loyaltyPoints?.toInt() ?: 0
        )
        presenter.filters.currentMinPoints = minOf(
            presenter.filters.currentMinPoints,
            catalogItem.posizionamenti.minByOrNull { it.loyaltyPoints }?.loyaltyPoints?.toInt() ?: 0
        )
        presenter.filters.currentMaxPoints = maxOf(
            presenter.filters.currentMaxPoints,
            catalogItem.posizionamenti.maxByOrNull { it.loyaltyPoints }?.loyaltyPoints?.toInt() ?: 0
        )
        // Snapshot of the filters as they stand now
        presenter.defaultFilters = presenter.filters.copy()
        return catalogItem
    }
}
