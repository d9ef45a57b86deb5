/*
 * Click handler that reports emailConfirmed(true) to the modal's parent fragment, then dismisses
 * the modal.
 */
package app.auth.signup.listeners

import android.view.View
import it.galnemex.q8.app.auth.signup.modals.ConfirmEmailModal

class ConfirmEmailPositiveListener(private val modal: ConfirmEmailModal) : View.OnClickListener {
    override fun onClick(v: View?) {
        val parent = modal.parentFragment
        (parent as? ConfirmEmailModal.ConfirmEmailInterface)?.emailConfirmed(true)
        // Runs even when the parent lacks ConfirmEmailInterface, because as? then yields null and
        // the callback is skipped.
        modal.dismiss()
    }
}
