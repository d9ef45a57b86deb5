/*
 * Error handler for promo loading. It hides the loader and sends the presenter's current promos to
 * the view again, so the last known list stays shown. It then toasts the message, or the localized
 * message.
 */
package app.handlers.home.spans

import io.reactivex.functions.Consumer
import it.galnemex.q8.app.main.home.HomeContract

class PromoErrorConsumer(private val presenter: HomeContract.Presenter) : Consumer<Any> {
    override fun accept(error: Any?) {
        error as Throwable
        presenter.view?.showLoader(false)
        presenter.view?.setPromo(presenter.promos)
        presenter.view?.showErrorToast(error.message ?: error.localizedMessage)
    }
}
