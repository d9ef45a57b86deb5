/*
 * Takes a Braintree prepare response and asks the attached view to open Braintree payment with its
 * token. Nothing happens when no view is attached.
 */
package app.main.pay.method.listeners

import io.reactivex.functions.Consumer
import it.obtaria.galnemex.api.model.paymentcodes.BTPrepareResponse
import it.galnemex.q8.app.main.pay.method.PaymentMethodContract

class BraintreePrepareConsumer(private val presenter: PaymentMethodContract.Presenter): Consumer<Any> {

    override fun accept(obj: Any?) {
        val response = obj as BTPrepareResponse
        presenter.view?.openBraintreePay(response.token)
    }
}
