/*
 * Forwards a successful location task's result, which may be null, unchanged to the supplied
 * callback.
 */
package app.geo.callbacks

import android.location.Location
import com.google.android.gms.tasks.OnSuccessListener

class LocationSuccessListener(

        private val callback: (Location?) -> Unit

) : OnSuccessListener<Location?> {

    override fun onSuccess(location: Location?) {
        callback(location)
    }

}
