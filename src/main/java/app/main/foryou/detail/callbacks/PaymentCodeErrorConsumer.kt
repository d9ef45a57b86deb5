package app.main.foryou.detail.callbacks

import io.reactivex.functions.Consumer

import it.galnemex.q8.app.main.foryou.detail.PromoDetailContract

// Errore nel recupero del codice attivo: nasconde il loader e richiede il token
class PaymentCodeErrorConsumer(private val presenter: PromoDetailContract.Presenter) : Consumer<Any> {
    /**
     * A failed lookup is not fatal, and the flow still goes on to request a pay token.
     */
    override fun accept(t: Any) {
        presenter.view?.showLoader(false)
        presenter.requestPayToken()
    }
}
