/*
 * Click handler that animates the map camera to zoom level 15 when the map is not null, then
 * always hides the zoom alert button with a no-op callback.
 */
package app.listeners.storelocator

import android.view.View
import com.google.android.gms.maps.CameraUpdateFactory
import it.galnemex.q8.app.main.other.store_locator.StoreLocatorFragment

class StoreLocatorZoomListener(val storeLocatorFragment: StoreLocatorFragment): View.OnClickListener {
    override fun onClick(v: View?) { storeLocatorFragment.googleMap?.animateCamera(CameraUpdateFactory.zoomTo(15f)); storeLocatorFragment.hideZoomAlertButton {} }
}
