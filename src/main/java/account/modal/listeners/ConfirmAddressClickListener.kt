package account.modal.listeners

import android.view.View
import it.galnemex.q8.app.main.other.account.modal.ModalAddNewAddress

class ConfirmAddressClickListener(private val modal: ModalAddNewAddress) : View.OnClickListener{
    override fun onClick(view: View?) {

        if (!modal.validateAddressFields()) {
            return
        }
        // Saves only after validation passes, and this button saves the address as default.
        modal.saveAddress(tag = true)
    }
}
