/*
 * Handles a single-method response. On success, it attaches the label to the returned method's
 * token and reloads the portfolio. On "KO", it passes the response's error message to the modal.
 */
package app.main.pay.listeners

import io.reactivex.functions.Consumer
import it.obtaria.galnemex.StarQ8Sdk
import it.obtaria.galnemex.api.model.paymentcodes.MetodoPagamentoResponse
import it.galnemex.q8.app.main.pay.modals.PortfolioModal

class SaveLabelConsumer(val modal: PortfolioModal, val label: String?) : Consumer<Any> {

    override fun accept(response: Any) {

        response as MetodoPagamentoResponse

        if (response.result != "KO") {

            val index = response.metodoPagamento.token
            //save label to API
            StarQ8Sdk.API()
                .aggiungiEtichetta(index, label)
                .subscribe(
                    LabelAddedConsumer(modal)
                    , PortfolioBlankErrorConsumer.INSTANCE
                )

            //reload my portfolio
            modal.getPaymentMethods()

        } else {
            modal.errorReceived(response.errorMsg!!)
        }
    }
}
