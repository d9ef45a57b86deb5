/*
 * Declares the screen contract and the presenter that loads the rewards catalog and narrows it for
 * display. The presenter keeps the whole downloaded list in `allItems`. updateFilters builds
 * `filteredItems` from it in stages: selected categories, then the points range, then the search
 * text, then the sort order. Only then is the result pushed to the View. getCatalog decides
 * between a fresh SDK download and re-filtering the cached list. filterBySearch searches
 * `allItems` directly and ignores the category and points filters.
 */
package it.galnemex.q8.app.main.catalog

import android.annotation.SuppressLint
import app.handlers.catalog.CatalogCategoriesMapper
import app.handlers.catalog.CatalogErrorConsumer
import app.handlers.catalog.CatalogItemsMapper
import app.handlers.catalog.CatalogLoadConsumer
import app.handlers.catalog.CatalogSearchFilter
import app.handlers.catalog.CatalogSortComparator
import app.handlers.catalog.PointsRangeFunction
import it.obtaria.galnemex.StarQ8Sdk
import it.obtaria.galnemex.api.model.auth.ClientResponse
import it.obtaria.galnemex.api.model.catalog.CatalogItem
import it.galnemex.q8.app.main.catalog.filters.CatalogSort
import it.galnemex.q8.base.BaseContract
import it.galnemex.q8.data.models.CatalogFilters

// 1. Contract Definition
interface CatalogContract {
    /**
     * Callbacks the presenter makes into the screen. Every call goes through a nullable `view`.
     */
    interface View : BaseContract.BaseView {
        fun setCatalog(items: List<CatalogItem>)

        fun updatePoints(points: Int)
        fun openFilters(filters: CatalogFilters, minPoints: Int, hasFilterCircle: Boolean)
        fun hideFilters()
        fun showSearchView(searchText: String)

        fun showFilterCircle(show: Boolean)
    }

    // 2. Presenter Implementation
    class Presenter() : BaseContract.BasePresenter<View>() {

        /**
         * `allItems` is the source of every filter pass and is never changed by filtering.
         * `filteredItems` is rebuilt from it each time.
         */
        var allItems: List<CatalogItem>? = null
        var filteredItems: List<CatalogItem>? = null
        var clientResponse: ClientResponse? = null
        /**
         * Mutated in place and compared with `defaultFilters` to decide whether the filter
         * indicator is shown.
         */
        @JvmField val filters = CatalogFilters()
        var defaultFilters: CatalogFilters? = null
        var sortOrder = CatalogSort.POINTS
        var searchText: String? = null
        var filtersActive: Boolean = false

        /**
         * Re-sorts only the current `filteredItems` and does not notify the view. Callers must
         * push the list themselves.
         */
        fun setSort(sortOrder: CatalogSort) {
            this.sortOrder = sortOrder
            filteredItems = filteredItems?.sortedWith(CatalogSortComparator(sortOrder))?.toMutableList()
        }

        /**
         * The match is case-insensitive and checks the name or the brand description. A null name
         * or brand counts as no match.
         */
        fun matchesSearch(item: CatalogItem, searchLower: String): Boolean {
            return item.name?.contains(searchLower, true) == true ||
                    (item.brand != null && item.brand?.description?.contains(searchLower, true) == true)

        }

        /**
         * Blank text resets the screen to the full unfiltered list.
         */
        fun filterBySearch(searchText: String?) {
            this.searchText = searchText
            val searchLower = searchText.toString().toLowerCase()
            if (searchLower.isNotBlank()) {
                allItems?.filter { matchesSearch(it, searchLower) }?.let { filteredList ->
                    view?.setCatalog(filteredList.toMutableList())
                }
            } else {
                allItems?.let { view?.setCatalog(it) } // Reset list if search is empty
            }
        }

        /**
         * A point range of 500..2000 keeps an item whose positionings are worth 300 and 1500
         * points, because at least one of them falls inside the range.
         */
        fun updateFilters(searchText: String? = null) {

            // Filter based on categories
            // Filtra solo le categorie selezionate
            val selectedCategoryNames = filters.categories
                .filter { it.selected }
                .map { it.name }

// Filtra in base alle categorie selezionate, se ce ne sono
            filteredItems = if (selectedCategoryNames.isNotEmpty()) {
                // An item passes if any of its category descriptions equals a selected category
                // name.
                allItems?.filter { item ->
                    item.categories.map { it?.description }.any { it in selectedCategoryNames }
                }?.toMutableList()
            } else {
                allItems // Nessun filtro per categoria
            }

            // Applica filtro sui punti
            filteredItems = filteredItems?.filter { item ->
                item.posizionamenti.any { posizionamento ->
                    posizionamento.loyaltyPoints.toInt() in
                            filters.currentMinPoints..filters.currentMaxPoints
                }
            }?.toMutableList()

            // Search runs last, on the list already narrowed by category and points.
            searchText?.let { text ->
                filteredItems = filteredItems?.filter { item -> matchesSearch(item, text) }?.toMutableList()
            }

            setSort(sortOrder)

            // When the filters leave nothing, `filteredItems` falls back to all items, sorted. The
            // view still receives the list captured in `it`, which is the empty one.
            filteredItems?.let {
                if (it.isEmpty()) {
                    filteredItems = allItems
                    setSort(sortOrder)
                }
                view?.setCatalog(it)
            }

            // The indicator is shown when the filters differ from the defaults or any category is
            // selected, and `filtersActive` mirrors it.
            if (filters != defaultFilters || selectedCategoryNames.isNotEmpty()) {
                view?.showFilterCircle(true)
                filtersActive = true
            } else {
                view?.showFilterCircle(false)
                filtersActive = false
            }

        }

        @SuppressLint("CheckResult")
        fun getCatalog(searchText: String?, isRefreshForzato: Boolean) {
            // A download happens only when nothing is cached or a refresh is forced. It also
            // clears the filter indicator. Otherwise the cached list is filtered again and the
            // loader is hidden.
            if (allItems.isNullOrEmpty() || isRefreshForzato) {
                view?.showLoader(true)
                view?.showFilterCircle(false)
                filtersActive = false

                // The SDK call's result is mapped, flattened into single items, each item is
                // mapped and filtered with the search text, and the items are collected into one
                // list. That list goes to CatalogLoadConsumer, and any error goes to
                // CatalogErrorConsumer.
                StarQ8Sdk.API().catalogoPremi()
                    .map(CatalogCategoriesMapper(this))
                    .toObservable()
                    .flatMapIterable(CatalogItemsMapper(this))
                    .map(PointsRangeFunction(this))
                    .filter(CatalogSearchFilter(searchText, this))
                    .toList()
                    .subscribe(CatalogLoadConsumer(this), CatalogErrorConsumer(this))
            } else {
                view?.showLoader(false)
                updateFilters(searchText)
            }
        }
    }
}
