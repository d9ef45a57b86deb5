/*
 * Error handler that hides the loader and then runs the optional follow-up callback, so the caller
 * goes on after a failure.
 */
package app.handlers.home.spans

import io.reactivex.functions.Consumer
import it.galnemex.q8.app.main.home.HomeContract

class ErrorCallbackConsumer(private val presenter: HomeContract.Presenter, private val onComplete: (() -> Unit)?) : Consumer<Any> {
    override fun accept(error: Any?) {
        error as Throwable
        presenter.view?.showLoader(false)
        onComplete?.invoke()
    }
}
