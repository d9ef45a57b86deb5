/*
 * Error handler that hides the loader and then toasts the error's localized message; with no view,
 * both steps are skipped.
 */
package app.handlers.home.spans

import io.reactivex.functions.Consumer
import it.galnemex.q8.app.main.home.HomeContract

internal class LoadErrorConsumer(private val presenter : HomeContract.Presenter)
    : Consumer<Any> {

    override fun accept(error: Any?) {
        error as Throwable
        presenter.view?.showLoader(false)
        presenter.view?.showErrorToast(error.localizedMessage)
    }
}
