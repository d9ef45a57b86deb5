/*
 * On error, hides the loader and falls back to requesting a fresh pay token from the presenter.
 */
package app.main.other.listeners

import io.reactivex.functions.Consumer
import it.galnemex.q8.app.main.other.OtherContract

class ReloadOnErrorConsumer(private val presenter: OtherContract.Presenter) : Consumer<Throwable> {

    override fun accept(t: Throwable?) {
        presenter.view?.showLoader(false)
        presenter.loadPayToken()
    }
}
