package app.handlers.home.spans

import android.view.View
import it.galnemex.q8.app.main.home.HomeFragment
import it.galnemex.q8.app.main.pay.modals.GeoMissingModal

internal class LocatorTypeClickListener(private val locatorType: HomeFragment.HomeLocatorType,
                                        private val fragment: HomeFragment)
    : View.OnClickListener {

    override fun onClick(view: View?) {
        // The first two locator types ask for location access, the others open the store locator
        when (locatorType.ordinal) {
            0 -> fragment.openGeoMissingModal(GeoMissingModal.MissingGeoType.MissingPermission, true)
            1 -> fragment.openGeoMissingModal(GeoMissingModal.MissingGeoType.MissingGps, false)
            2, 3, 4 -> fragment.openStoreLocator()
        }
    }
}
