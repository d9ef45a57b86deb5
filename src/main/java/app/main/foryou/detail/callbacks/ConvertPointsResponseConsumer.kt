/*
 * Handles the points conversion response. Any result other than "KO" is passed to
 * openConvertPointModal, "KO" shows the generic error, and the loader is hidden in both cases.
 */
package app.main.foryou.detail.callbacks

import io.reactivex.functions.Consumer

import it.obtaria.galnemex.api.model.paymentcharge.PayPalResponse
import it.galnemex.q8.app.main.foryou.detail.PromoDetailContract

// Consumer per la risposta della chiamata Paypal
class ConvertPointsResponseConsumer(private val presenter: PromoDetailContract.Presenter) : Consumer<Any> {
    override fun accept(t: Any) {
        val res = t as PayPalResponse
        if (res.result != "KO") {
            presenter.view?.openConvertPointModal(res.result)
        } else {
            presenter.view?.showGenericError()
        }
        presenter.view?.showLoader(false)
    }
}
