/*
 * Orders catalog items by the chosen CatalogSort: ascending by the amount of the first
 * posizionamenti entry, ascending by that entry's loyalty points, or items with the novita filter
 * first.
 */
package app.handlers.catalog

import it.obtaria.galnemex.api.model.catalog.CatalogItem
import it.galnemex.q8.app.main.catalog.filters.CatalogSort

/**
 * Sort comparator for catalog items.
 */
class CatalogSortComparator(
    private val sortOrder: CatalogSort
) : Comparator<Any> {

    override fun compare(o1: Any, o2: Any): Int {
        val item1 = o1 as CatalogItem
        val item2 = o2 as CatalogItem
        return when (sortOrder) {
            // A missing first entry or amount counts as 0. For amounts 10 and 30 the result is 10
            // - 30 = -20, so the first item sorts before the second.
            CatalogSort.CONTRIBUTION -> {
                (item1.posizionamenti?.getOrNull(0)?.amount?.toInt() ?: 0) -
                        (item2.posizionamenti?.getOrNull(0)?.amount?.toInt() ?: 0)
            }
            CatalogSort.NEW -> {
                // An item with "novita" comes first; items with the same flag compare as equal.
                (item2.filters?.contains("novita") == true).compareTo(item1.filters?.contains("novita") == true)
            }
            CatalogSort.POINTS -> {
                (item1.posizionamenti.getOrNull(0)?.loyaltyPoints?.toInt() ?: 0) -
                        (item2.posizionamenti.getOrNull(0)?.loyaltyPoints?.toInt() ?: 0)
            }
        }
    }
}
