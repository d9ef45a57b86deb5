package app.main.pay.method.listeners

import io.reactivex.functions.Consumer
import it.obtaria.galnemex.api.model.paymentcharge.PayPalResponse
import it.galnemex.q8.app.main.pay.method.PaymentMethodContract

class PayPalResponseConsumer(private val presenter: PaymentMethodContract.Presenter,
                             private val callback: ((String) -> Unit)?): Consumer<Any> {

    /**
     * Hides the loader, then passes the token on; without a callback the token is dropped.
     */
    override fun accept(obj: Any?) {
        val response = obj as PayPalResponse
        presenter.view?.showLoader(false)
        callback?.invoke(response.token)
    }
}
