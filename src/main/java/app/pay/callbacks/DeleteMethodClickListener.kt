package app.pay.callbacks

import android.view.View
import it.obtaria.galnemex.StarQ8Sdk
import it.galnemex.q8.app.main.pay.EditPaymentModal

/**
 * Click on delete button listener
 */
class DeleteMethodClickListener(private val modal: EditPaymentModal) : View.OnClickListener {
    
    override fun onClick(view: View) {
        val method = modal.method
        
        // Enable modal Loader and send API req
        modal.showLoader(true)
        // Success closes the modal; a failure hides the loader and shows the generic error through
        // AddLabelErrorConsumer.
        StarQ8Sdk.API().rimuoviMetodoPagamento(method.token)
                .subscribe(EditModalDeleteSuccessConsumer(modal), AddLabelErrorConsumer(modal))
    }
}
