package account.modal.listeners

import android.view.View
import it.galnemex.q8.app.main.other.account.modal.ModalAddNewAddress

class ConfirmAddressClickListener(private val modal: ModalAddNewAddress) : View.OnClickListener{
    override fun onClick(view: View?) {

        if (!modal.validateAddressFields()) {
            return
        }
        // The remove button's listener: true is read by AccountFragment as a removal.
        modal.saveAddress(tag = true)
    }
}
