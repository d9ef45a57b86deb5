package app.pay.callbacks

import io.reactivex.functions.Consumer
import it.obtaria.galnemex.api.model.SimpleResponse
import it.galnemex.q8.app.main.pay.EditPaymentModal

/**
 * Success DELETE listener
 */
class EditModalDeleteSuccessConsumer(private val modal: EditPaymentModal) : Consumer<SimpleResponse> {
    
    override fun accept(response: SimpleResponse) {
        // Disable loader, notify the listener and close the modal
        modal.showLoader(false)
        // The response is not inspected. The listener is notified before dismiss, while the modal
        // is still attached.
        modal.editListener?.onEditSuccess()
        modal.dismiss()
    }
}
