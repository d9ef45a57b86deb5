package app.main.foryou.detail.callbacks

import io.reactivex.functions.Consumer

import it.galnemex.q8.app.main.foryou.detail.PromoDetailContract

// Consumer che nasconde il loader su errore
class LoaderHideErrorConsumer(private val presenter: PromoDetailContract.Presenter) : Consumer<Any> {
    /**
     * Hides the loader without showing the user any message.
     */
    override fun accept(t: Any) {
        presenter.view?.showLoader(false)
    }
}
