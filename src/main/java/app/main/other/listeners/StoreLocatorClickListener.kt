/*
 * Decides what a store locator tap shows: a GPS-missing modal, a permission-missing modal, or the
 * store locator itself.
 */
package app.main.other.listeners

import android.view.View
import it.galnemex.q8.ext.hasGps
import it.galnemex.q8.app.main.other.OtherFragment
import it.galnemex.q8.app.main.pay.modals.GeoMissingModal

class StoreLocatorClickListener(private val fragment: OtherFragment) : View.OnClickListener {

	override fun onClick(v: View?) {
		fragment.logStateEvent("store-locator")

		val presenter = fragment.presenter

		val hasGps = fragment.hasGps()
		// A null geolocation value counts as no permission.
		val hasPermission = fragment.geolocation.value?.checkPermission() ?: false

		// GPS is checked first, so when both are missing only the GPS modal opens.
		if (!hasGps) {
			// Missing GPS
			presenter.view?.openGeoMissingModal(GeoMissingModal.MissingGeoType.MissingGps, false)
		} else if (!hasPermission) {
			// Missing Permissions
			presenter.view?.openGeoMissingModal(GeoMissingModal.MissingGeoType.MissingPermission, true)
		} else {
			presenter.view?.openStoreLocator()
		}
	}

}
