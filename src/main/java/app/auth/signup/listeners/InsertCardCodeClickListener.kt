/*
 * Click handler that forwards every click straight to the modal's submitCode, whichever view was
 * clicked.
 */
package app.auth.signup.listeners

import android.view.View
import it.galnemex.q8.app.auth.signup.modals.InsertCardCodeModal

class InsertCardCodeClickListener(private val modal: InsertCardCodeModal) : View.OnClickListener {
    override fun onClick(v: View?) {
        modal.submitCode()
    }
}
