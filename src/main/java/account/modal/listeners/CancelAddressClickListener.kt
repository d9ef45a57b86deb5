package account.modal.listeners

import android.view.View
import it.galnemex.q8.app.main.other.account.modal.ModalAddNewAddress

class CancelAddressClickListener(private val modal: ModalAddNewAddress) : View.OnClickListener{
    override fun onClick(view: View?) {

        if (!modal.validateAddressFields()) {
            return
        }
        // The save button's listener: false is read by AccountFragment as "not a removal".
        modal.saveAddress(tag = false)
    }
}
