package account.modal.listeners

import android.view.View
import it.galnemex.q8.app.main.other.account.modal.ModalAddNewAddress

class CancelAddressClickListener(private val modal: ModalAddNewAddress) : View.OnClickListener{
    override fun onClick(view: View?) {

        if (!modal.validateAddressFields()) {
            return
        }
        // Still validates and saves the address, only with isDefault false.
        modal.saveAddress(tag = false)
    }
}
