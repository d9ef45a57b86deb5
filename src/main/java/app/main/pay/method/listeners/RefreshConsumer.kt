/*
 * Reloads the active payment code after a successful emission, whatever the response says. The
 * cast only requires a SimpleResponse.
 */
package app.main.pay.method.listeners

import io.reactivex.functions.Consumer
import it.obtaria.galnemex.api.model.SimpleResponse
import it.galnemex.q8.app.main.pay.method.PaymentMethodContract

class RefreshConsumer(private val presenter: PaymentMethodContract.Presenter): Consumer<Any> {

    override fun accept(obj: Any?) {
        val response = obj as SimpleResponse
        presenter.loadActivePaymentCode()
    }
}
