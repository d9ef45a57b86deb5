/*
 * Dismisses the copy-address modal without setting its copy-confirmed flag.
 */
package account.modal.listeners

import android.view.View
import it.galnemex.q8.app.main.other.account.modal.ModalCopyAddress

class CloseCopyAddressClickListener(private val modal: ModalCopyAddress) : View.OnClickListener{
    override fun onClick(view: View?) {

        modal.dismiss()
    }
}
