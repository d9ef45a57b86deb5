/*
 * Handles a failed request by hiding the loader and invoking the optional callback with null, so
 * the caller receives no token.
 */
package app.handlers.home

import io.reactivex.functions.Consumer
import it.galnemex.q8.app.main.MainContract

class ErrorCallbackConsumer(
    private val presenter: MainContract.Presenter,
    private val callback: ((String?) -> Unit)?
): Consumer<Any> {
    override fun accept(t: Any?) {
        t as Throwable?

        presenter.view?.showLoader(false)
        callback?.invoke(null)
    }
}
