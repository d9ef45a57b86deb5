/*
 * Error handler that toasts the error's message, or its localized message when that is null, and
 * then hides the loader.
 */
package app.handlers.home.spans

import io.reactivex.functions.Consumer
import it.galnemex.q8.app.main.home.HomeContract

class ErrorMessageConsumer(private val presenter: HomeContract.Presenter) : Consumer<Any> {
    override fun accept(error: Any?) {
        error as Throwable
        presenter.view?.showErrorToast(error.message ?: error.localizedMessage)
        presenter.view?.showLoader(false)
    }
}
