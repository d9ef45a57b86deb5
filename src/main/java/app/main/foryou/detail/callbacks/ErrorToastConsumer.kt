package app.main.foryou.detail.callbacks

import io.reactivex.functions.Consumer

import it.galnemex.q8.app.main.foryou.detail.PromoDetailContract

// Consumer per gestione degli errori: mostra toast e nasconde loader
class ErrorToastConsumer(private val presenter: PromoDetailContract.Presenter) : Consumer<Any> {
    override fun accept(t: Any) {
        // A value that is not a Throwable throws ClassCastException. A null message falls back to
        // localizedMessage.
        val err = t as Throwable
        presenter.view?.showErrorToast(err.message ?: err.localizedMessage)
        presenter.view?.showLoader(false)
    }
}
