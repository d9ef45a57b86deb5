/*
 * Runs as the final step after the existing payment code is cancelled: it hides the loader shown
 * during the cancel call and asks the presenter for a new pay token.
 */
package app.main.foryou.detail.callbacks

import io.reactivex.functions.Consumer

import it.obtaria.galnemex.api.model.SimpleResponse
import it.galnemex.q8.app.main.foryou.detail.PromoDetailContract

// Consumer chiamato quando viene annullato il codice pagamento esistente
class CancelPaymentCodeConsumer(private val presenter: PromoDetailContract.Presenter) : Consumer<Any> {
    override fun accept(t: Any) {
        val res = t as SimpleResponse
        presenter.view?.showLoader(false)
        presenter.requestPayToken()
    }
}
