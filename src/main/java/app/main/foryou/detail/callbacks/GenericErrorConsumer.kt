/*
 * Ignores the error value itself: it hides the loader, then shows the generic error, and is used
 * for the payment code cancel call.
 */
package app.main.foryou.detail.callbacks

import io.reactivex.functions.Consumer

import it.galnemex.q8.app.main.foryou.detail.PromoDetailContract

// Consumer generico per errori di rete/SDK
class GenericErrorConsumer(private val presenter: PromoDetailContract.Presenter) : Consumer<Any> {
    override fun accept(t: Any) {
        presenter.view?.showLoader(false)
        presenter.view?.showGenericError()
    }
}
