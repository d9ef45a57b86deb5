package app.pay.callbacks

import io.reactivex.functions.Consumer
import it.obtaria.galnemex.api.model.paymentcodes.MetodoPagamentoResponse
import it.galnemex.q8.app.main.pay.EditPaymentModal

/**
 * Success add label listener
 */
class AddLabelSuccessConsumer(private val modal: EditPaymentModal) : Consumer<MetodoPagamentoResponse> {
    
    override fun accept(response: MetodoPagamentoResponse) {
        // Disable loader, notify the listener and close the modal
        modal.showLoader(false)
        // The response is not inspected. The listener is notified before dismiss, so the modal is
        // still attached.
        modal.editListener?.onEditSuccess()
        modal.dismiss()
    }
}
