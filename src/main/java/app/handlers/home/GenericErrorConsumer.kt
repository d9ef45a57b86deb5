/*
 * Handles a failed request by hiding the loader and showing the view's generic error message.
 */
package app.handlers.home

import io.reactivex.functions.Consumer
import it.galnemex.q8.app.main.MainContract

class GenericErrorConsumer(
    private val presenter: MainContract.Presenter
): Consumer<Any> {
    override fun accept(t: Any?) {
        t as Throwable?
        presenter.view?.showLoader(false)
        presenter.view?.showGenericError()
    }
}
