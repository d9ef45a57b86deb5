/*
 * Handles a PayPal charge response by opening the convert-point modal with the result, or showing
 * the generic error when the result is KO.
 */
package app.main.other.listeners

import io.reactivex.functions.Consumer
import it.obtaria.galnemex.api.model.paymentcharge.PayPalResponse
import it.galnemex.q8.app.main.other.OtherContract

class PayPalResponseConsumer(private val presenter: OtherContract.Presenter) : Consumer<PayPalResponse> {

    override fun accept(response: PayPalResponse) {
        // Any result other than exactly "KO" is treated as success.
        if (response.result != "KO") {
            presenter.view?.openConvertPointModal(response.result)
        } else {
            presenter.view?.showGenericError()
        }
        // Runs after either branch, so the loader is always hidden.
        presenter.view?.showLoader(false)
    }
}
