/*
 * Error handler that stops the loader and shows the throwable's localized message as a toast; the
 * input must be a Throwable.
 */
package app.handlers.catalog

import io.reactivex.functions.Consumer
import it.galnemex.q8.app.main.catalog.CatalogContract.Presenter

/**
 * Handles error with toast.
 */
class ErrorToastConsumer(
    private val presenter: Presenter
) : Consumer<Any> {

    override fun accept(throwable: Any) {
        val t = throwable as Throwable
        presenter.view?.showLoader(false)
        presenter.view?.showErrorToast(t.localizedMessage)
    }
}
