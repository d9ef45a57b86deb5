package app.listeners.storelocator

import android.view.View
import it.galnemex.q8.app.main.other.store_locator.ManualSearchErrorCallback
import it.galnemex.q8.app.main.other.store_locator.ManualSearchLoadedCallback
import it.galnemex.q8.app.main.other.store_locator.StoreLocatorContract
import it.galnemex.q8.app.main.other.store_locator.StoreLocatorFragment

class StoreLocatorManualSearchListener(val storeLocatorFragment: StoreLocatorFragment): View.OnClickListener {
    override fun onClick(v: View?) {
        // Searches the stores around the current center of the map
        storeLocatorFragment.googleMap?.cameraPosition?.target?.let { position ->
            val presenter = storeLocatorFragment.presenter as StoreLocatorContract.Presenter
            // Coordinates are captured once, so the pins are placed around the searched point even
            // if the camera moves meanwhile.
            val latitude = position.latitude
            val longitude = position.longitude
            presenter.view?.showLoader(true)
            val repo = presenter.repository
            // Searches a 10.0 radius. On success the loader stops first, then the pins show;
            // failures stop the loader and show the error.
            repo.getStores(latitude, longitude, 10.0,
                ManualSearchLoadedCallback(presenter, latitude, longitude),
                ManualSearchErrorCallback(presenter))
        }
    }
}
