/*
 * Takes the stores loaded around a position and resets the presenter to them. It hides the loader,
 * clears the selection, calls setUpMap with the position and records it as searchLocation. A
 * non-empty list becomes both allStores and filteredStores and is pinned, while an empty one calls
 * noNearbyStores.
 */
package it.galnemex.q8.app.main.other.store_locator

import com.google.android.gms.maps.model.LatLng
import it.obtaria.galnemex.api.model.geolocalizzatore.GeolocalizzatoreItem

/**
 *
 * Callback initLoaded
 */
internal class InitLoadedCallback @JvmOverloads constructor(
    private val presenter: StoreLocatorContract.Presenter,
    private val lat: Double,
    private val lng: Double
) : (List<GeolocalizzatoreItem>) -> Unit {

    override fun invoke(stores: List<GeolocalizzatoreItem>) {
        presenter.view?.showLoader(false)
        presenter.clearSelection()
        presenter.view?.setUpMap(LatLng(lat, lng))
        val place = LatLng(lat, lng)
        presenter.searchLocation = place

        if (stores.isEmpty()) {
            presenter.view?.noNearbyStores()
        } else {
            // set stores list
            presenter.allStores = stores
            presenter.filteredStores = stores

            presenter.view?.addPinsToMap(presenter.allStores)
        }

        // Must come before applyFilters, which ends by redrawing the user marker from the
        // userLocation set here.
        presenter.updateUserMarker(lat, lng)
        presenter.applyFilters()
    }
}
