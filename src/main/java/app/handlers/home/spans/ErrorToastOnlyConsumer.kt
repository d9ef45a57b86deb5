/*
 * Error handler that only toasts the error's localized message and leaves the loader as it is.
 */
package app.handlers.home.spans

import io.reactivex.functions.Consumer
import it.galnemex.q8.app.main.home.HomeContract

class ErrorToastOnlyConsumer(private val presenter: HomeContract.Presenter) : Consumer<Any> {
    override fun accept(error: Any?) {
        error as Throwable
        presenter.view?.showErrorToast(error.localizedMessage)
    }
}
