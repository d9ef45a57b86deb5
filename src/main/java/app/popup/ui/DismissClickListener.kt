/*
 * On click, has the popup dialog save its id and dismiss itself in one call.
 */
package app.popup.ui

import android.view.View

import it.galnemex.q8.app.popup.PopupDialogFragment

class DismissClickListener(private val popup: PopupDialogFragment) : View.OnClickListener {

    override fun onClick(view: View?) {
        popup.savePopupIdAndDismiss()
    }
}
