/*
 * Error handler that only hides the loader; the throwable is ignored and no message is shown.
 */
package app.main.other.listeners

import io.reactivex.functions.Consumer
import it.galnemex.q8.app.main.other.OtherContract

class HideLoaderErrorConsumer(private val presenter: OtherContract.Presenter) : Consumer<Throwable> {

    override fun accept(t: Throwable?) {
        presenter.view?.showLoader(false)
    }
}
