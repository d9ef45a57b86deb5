/*
 * Error handler that hides the loader and shows the generic error on the presenter's view; with no
 * attached view it does nothing.
 */
package app.main.other.listeners

import io.reactivex.functions.Consumer
import it.galnemex.q8.app.main.other.OtherContract

class GenericErrorConsumer(private val presenter: OtherContract.Presenter) : Consumer<Throwable> {

    override fun accept(t: Throwable?) {
        presenter.view?.showLoader(false)
        presenter.view?.showGenericError()
    }
}
