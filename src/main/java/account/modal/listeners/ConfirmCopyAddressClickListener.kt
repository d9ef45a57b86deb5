/*
 * Sets the copy-address modal's confirmed flag and then dismisses it, so dismissal handling sees
 * the copy as confirmed.
 */
package account.modal.listeners

import android.view.View
import it.galnemex.q8.app.main.other.account.modal.ModalCopyAddress

class ConfirmCopyAddressClickListener(private val modal: ModalCopyAddress): View.OnClickListener{
    override fun onClick(view: View?) {

        modal.isCopyConfirmed = true
        modal.dismiss()
    }
}
