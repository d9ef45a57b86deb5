/*
 * Error handler that ignores the error itself, stops the loader and, when a callback was given,
 * runs it.
 */
package app.handlers.catalog

import io.reactivex.functions.Consumer
import it.galnemex.q8.app.main.catalog.CatalogContract.Presenter

/**
 * Handles generic error with optional callback.
 */
class ErrorCallbackConsumer(
    private val presenter: Presenter,
    private val callback: (() -> Unit)?
) : Consumer<Any> {

    override fun accept(throwable: Any) {
        presenter.view?.showLoader(false)
        callback?.invoke()
    }
}
