/*
 * Success handler for adding a label: it casts the response to MetodoPagamentoResponse and shows
 * its result text in the portfolio modal's green toast. A response of any other type throws
 * ClassCastException at the cast.
 */
package app.main.pay.listeners

import io.reactivex.functions.Consumer
import it.obtaria.galnemex.api.model.paymentcodes.MetodoPagamentoResponse
import it.galnemex.q8.app.main.pay.modals.PortfolioModal

class LabelAddedConsumer(val modal: PortfolioModal) : Consumer<Any> {

    override fun accept(response: Any) {

        response as MetodoPagamentoResponse

        modal.showGreenToast(response.result)
    }
}
