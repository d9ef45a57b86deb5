/*
 * Used after a payment code cancellation succeeds: it hides the loader and moves on to requesting
 * a Braintree token without inspecting the response.
 */
package app.main.pay.method.listeners

import io.reactivex.functions.Consumer
import it.obtaria.galnemex.api.model.SimpleResponse
import it.galnemex.q8.app.main.pay.method.PaymentMethodContract

class SimpleResponseConsumer(private val presenter: PaymentMethodContract.Presenter): Consumer<Any> {

    override fun accept(obj: Any?) {
        val response = obj as SimpleResponse

        presenter.view?.showLoader(false)
        presenter.requestBraintreeToken()
    }
}
