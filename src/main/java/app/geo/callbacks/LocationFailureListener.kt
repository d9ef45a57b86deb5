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
     * If the location task fails, fall back to the last known GPS fix. Without permission, or if
     * the lookup throws, callback is never called.
     */
    override fun onFailure(exception: Exception) {
        if (geolocation.checkPermission()) {
            try {
                val locationManager = geolocation.locationManager.value as LocationManager
                // This is null when GPS has no cached fix, and callback then receives null.
                val locationResult = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER)
                callback(locationResult)
            } catch (ignored: Exception) {
            }
        }
    }

}
