/*
 * Starts a PayPal wallet recharge once the search parameters arrive. A KO error code shows the
 * server's message. Otherwise a PayPal token is requested and passed, via PayPalResponseConsumer,
 * to a RechargeWalletTokenListener built from these parameters.
 */
package app.main.pay.method.listeners

import io.reactivex.functions.Consumer
import it.obtaria.galnemex.StarQ8Sdk
import it.obtaria.galnemex.api.model.paymentcharge.SearchParametersResponse
import it.galnemex.q8.app.main.pay.method.PaymentMethodContract
import it.galnemex.q8.app.main.pay.method.RechargeWalletTokenListener

class SearchParamsConsumer(private val presenter: PaymentMethodContract.Presenter): Consumer<Any> {

    override fun accept(obj: Any?) {
        val response = obj as SearchParametersResponse

        presenter.view?.showLoader(false)

        if (response.errorCode == "KO") {
            presenter.view?.showErrorToast(response.errorMsg)
        } else {
            val paypalCallback = RechargeWalletTokenListener(presenter, response)
            // The loader was hidden above and is shown again for the token request.
            // PayPalResponseConsumer or ErrorToastConsumer hides it afterwards.
            presenter.view?.showLoader(true)
            val requestPayPal = StarQ8Sdk.API().richiestaTokenPayPal()
            requestPayPal.subscribe(PayPalResponseConsumer(presenter, paypalCallback), ErrorToastConsumer(presenter))
        }
    }
}
