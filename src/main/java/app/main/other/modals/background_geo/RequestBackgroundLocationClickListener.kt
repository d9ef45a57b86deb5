/*
 * Asks the system for ACCESS_BACKGROUND_LOCATION through the modal, tagged with
 * geoPermissionRequestCode so the modal's permission-result callback can match the answer.
 */
package app.main.other.modals.background_geo

import android.Manifest
import android.view.View
import it.galnemex.q8.app.main.other.modals.BackgroundGeoPermissionModal

class RequestBackgroundLocationClickListener(
    val modal: BackgroundGeoPermissionModal
) : View.OnClickListener {

    override fun onClick(v: View?) {
        modal.requestPermissions(
            arrayOf(Manifest.permission.ACCESS_BACKGROUND_LOCATION),
            modal.geoPermissionRequestCode
        )
    }
}
