/*
 * Dismisses its DialogModal on any click, ignoring which view raised it.
 */
package app.handlers

import android.view.View
import it.galnemex.q8.app.DialogModal

class DialogModalDismissListener(val dialog: DialogModal) : View.OnClickListener {

    override fun onClick(v: View) {
        dialog.dismiss()
    }

}
