package app.geo.callbacks

import android.location.Location
import android.location.LocationManager
import com.google.android.gms.tasks.OnFailureListener
import it.galnemex.q8.utils.geo.Geolocation

class LocationFailureListener(

        private val geolocation: Geolocation,

        private val callback: (Location?) -> Unit

) : OnFailureListener {

    /**
     * If the location task fails, fall back to the last known GPS fix. Without permission,
     * callback is never called; if the lookup throws, callback receives null.
     */
    override fun onFailure(exception: Exception) {
        if (geolocation.checkPermission()) {
            var locationResult: Location? = null
            try {
                val locationManager = geolocation.locationManager.value
                // This is null when GPS has no cached fix, and callback then receives null.
                locationResult = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER)
            } catch (ignored: Exception) {
            }
            callback(locationResult)
        }
    }

}
