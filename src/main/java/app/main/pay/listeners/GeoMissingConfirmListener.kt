/*
 * On click, runs the modal's secondary action if one is set, then dismisses the modal either way.
 */
package app.main.pay.listeners

import android.view.View
import it.galnemex.q8.app.main.pay.modals.GeoMissingModal

class GeoMissingConfirmListener(private val modal: GeoMissingModal) : View.OnClickListener {
    override fun onClick(view: View?) {
        modal.secondaryAction?.invoke()
        modal.dismiss()
    }
}
