/*
 * Checks the payment-method list fetched for EditPaymentModal against the typed card name. A KO
 * result shows the server error and closes the modal; an unused name triggers the add-label
 * request; a name already in use shows edit_card_error.
 */
package app.pay.callbacks

import io.reactivex.functions.Consumer
import it.obtaria.galnemex.StarQ8Sdk
import it.obtaria.galnemex.api.model.paymentcodes.MetodiPagamentoResponse
import it.q8.app.clubq8.R
import it.galnemex.q8.app.main.pay.EditPaymentModal

/**
 * Check label listener
 */
class LabelCheckConsumer(private val modal: EditPaymentModal) : Consumer<MetodiPagamentoResponse> {
    
    override fun accept(response: MetodiPagamentoResponse) {
        // Check response
        if (response.result == "KO") modal.apply {
            showErrorToast(response.error)
            dismiss()
        }
        
        else {
            // Check wanted label in MetodoPagamento list
            val list = response.metodiPagamento
            val cardNameInput = modal.cardNameInput
            
            // The match is exact string equality on description, so a name differing only in
            // letter case counts as new.
            if (list.find { it.description == cardNameInput } == null) {
                // Add label if wasn't found
                val method = modal.method
                modal.showLoader(true)
                
                StarQ8Sdk.API().aggiungiEtichetta(method.token, cardNameInput)
                        .subscribe(AddLabelSuccessConsumer(modal), EditModalErrorConsumer(modal))
                // Returning here keeps the loader on until AddLabelSuccessConsumer or
                // EditModalErrorConsumer turns it off.
                return
            }
            
            else {
                // Same label already exists
                modal.showErrorToast(modal.getString(R.string.edit_card_error))
            }
        }
        
        // Disable modal Loader
        modal.showLoader(false)
    }
}
