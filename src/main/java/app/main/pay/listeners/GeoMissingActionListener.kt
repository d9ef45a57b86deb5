/*
 * On click, passes the modal's missing geo feature and GPS-mode flag to its enable callback, then
 * dismisses the modal.
 */
package app.main.pay.listeners

import android.view.View
import it.galnemex.q8.app.main.pay.modals.GeoMissingModal

class GeoMissingActionListener(private val modal: GeoMissingModal) : View.OnClickListener {
    override fun onClick(view: View?) {
        modal.btnEnableAction.invoke(modal.missingGeoFeature, modal.isGpsMode)
        modal.dismiss()
    }
}
