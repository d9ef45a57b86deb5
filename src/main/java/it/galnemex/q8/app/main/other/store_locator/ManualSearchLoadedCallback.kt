/*
 * Takes the stores loaded around a searched point. It hides the loader, clears the selection and
 * records the point as searchLocation, without moving the map or the user marker or reapplying
 * filters. An empty result calls noNearbyStores and shows the no-stores button, otherwise the list
 * becomes allStores and filteredStores and is pinned. The search button is hidden either way.
 */
package it.galnemex.q8.app.main.other.store_locator

import com.google.android.gms.maps.model.LatLng
import it.obtaria.galnemex.api.model.geolocalizzatore.GeolocalizzatoreItem

/**
 *
 * Callback manualSearchLoaded
 */
internal class ManualSearchLoadedCallback @JvmOverloads constructor(
    private val presenter: StoreLocatorContract.Presenter,
    private val lat: Double,
    private val lng: Double
) : (List<GeolocalizzatoreItem>) -> Unit {

    override fun invoke(stores: List<GeolocalizzatoreItem>) {
        presenter.view?.showLoader(false)
        presenter.clearSelection()
        // set search location point
        presenter.searchLocation = LatLng(lat, lng)

        if (stores.isEmpty()) {
            presenter.view?.noNearbyStores()
            presenter.view?.showNoStoresButton(ManualSearchAction1)
        } else {
            // set stores list
            presenter.allStores = stores
            presenter.filteredStores = stores

            presenter.view?.addPinsToMap(presenter.allStores)
        }

        presenter.view?.hideSearchButton(ManualSearchAction2)
    }
}
