/*
 * Handles dismissal of the background-location modal by storing false under
 * KEY_SHOULD_ASK_BG_LOCATION and then closing the modal.
 */
package app.main.other.modals.background_geo

import android.view.View
import androidx.core.content.edit
import it.galnemex.q8.app.main.other.modals.BackgroundGeoPermissionModal
import it.galnemex.q8.data.storage.Preferences

class BackgroundGeoDismissClickListener(
    val modal: BackgroundGeoPermissionModal
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // The androidx edit block applies the change without blocking, so the modal closes without
        // waiting for the write to disk.
        Preferences.prefs.edit {
            putBoolean("KEY_SHOULD_ASK_BG_LOCATION", false)
        }

        modal.dismiss()
    }
}
