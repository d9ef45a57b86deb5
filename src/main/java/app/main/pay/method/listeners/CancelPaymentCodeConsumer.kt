/*
 * Runs after the active payment code has been loaded. With no code, it goes straight to requesting
 * a Braintree token. Otherwise it cancels the code first, and SimpleResponseConsumer requests the
 * token once the cancellation succeeds.
 */
package app.main.pay.method.listeners

import io.reactivex.functions.Consumer
import it.obtaria.galnemex.StarQ8Sdk
import it.obtaria.galnemex.api.model.paymentcodes.CodicePagamentoResponse
import it.galnemex.q8.app.main.pay.method.PaymentMethodContract

class CancelPaymentCodeConsumer(private val presenter: PaymentMethodContract.Presenter): Consumer<Any?> {

    override fun accept(obj: Any?) {
        val response = obj as CodicePagamentoResponse?
        presenter.view?.showLoader(false)
        val paymentCode = response?.value?.codice

        // An active payment code is cancelled before continuing
        if (paymentCode.isNullOrEmpty()) {
            presenter.view?.showLoader(false)
            presenter.requestBraintreeToken()
        } else {
            presenter.view?.showLoader(true)
            val cancelRequest = StarQ8Sdk.API().annullaCodicePagamento()
            // If the cancellation fails, the loader is hidden and a generic error is shown, and no
            // token is requested.
            cancelRequest.subscribe(SimpleResponseConsumer(presenter), GenericErrorHideLoaderConsumer(presenter))
        }

    }
}
