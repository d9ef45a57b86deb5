/*
 * On a failed login call, hides the loader and shows the generic error, discarding the throwable's
 * details.
 */
package app.auth.access.listeners

import io.reactivex.functions.Consumer
import it.galnemex.q8.app.auth.access.AccessContract

class AccessLoginErrorConsumer(val presenter: AccessContract.Presenter) : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        presenter.view?.showLoader(false)
        presenter.view?.showGenericError()
    }
}
