/*
 * Click handler that clears all product, service and payment filters, hands the cleared lists back
 * to the view, puts every store back on the map and resets the fragment's focus.
 */
package app.listeners.storelocator

import android.view.View
import it.galnemex.q8.app.main.other.store_locator.StoreLocatorContract
import it.galnemex.q8.app.main.other.store_locator.StoreLocatorFragment

class StoreLocatorResetFiltersListener(val storeLocatorFragment: StoreLocatorFragment): View.OnClickListener {
    override fun onClick(v: View?) {
        val presenter = (storeLocatorFragment?.presenter as StoreLocatorContract.Presenter)
        presenter.run { productFilters.forEach { filter -> filter.isSelected = false }; serviceFilters.forEach { filter -> filter.isSelected = false }; paymentFilters.forEach { filter -> filter.isSelected = false } }
        presenter.run { view?.setProductsFilters(productFilters); view?.setServicesFilters(serviceFilters); view?.setPaymentsFilters(paymentFilters) }
        // filteredStores becomes allStores before the pins are drawn, so the map shows every
        // store; with a null userLocation, updateUserMarker still runs and receives null
        // coordinates.
        presenter.run { filteredStores = allStores; clearSelection(); view?.showFiltersBadge(false); view?.addPinsToMap(filteredStores); userLocation?.latitude.let { p -> userLocation?.longitude.let { q ->  updateUserMarker(p, q);  } } }
        storeLocatorFragment?.resetFocus()
    }
}
