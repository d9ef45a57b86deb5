/*
 * Reacts to any stream error by showing the generic error before hiding the loader; a null view
 * skips both steps.
 */
package app.auth.access.listeners

import io.reactivex.functions.Consumer
import it.galnemex.q8.app.auth.access.AccessContract

class AccessGenericErrorConsumer(val presenter: AccessContract.Presenter) : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        presenter.view?.showGenericError()
        presenter.view?.showLoader(false)
    }
}
