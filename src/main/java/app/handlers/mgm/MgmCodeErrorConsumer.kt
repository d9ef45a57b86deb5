/*
 * Handles a failed invite-code request: the code is still flagged as loaded, a generic error is
 * shown, then attemptHideLoader runs.
 */
package app.handlers.mgm

import io.reactivex.functions.Consumer
import it.galnemex.q8.app.main.other.mgm.MgmDashboardContract

class MgmCodeErrorConsumer(private val presenter: MgmDashboardContract.Presenter) : Consumer<Throwable> {

    override fun accept(t: Throwable) {
        presenter.codeLoaded = true
        presenter.view?.showGenericError()
        presenter.attemptHideLoader()
    }
}
