/*
 * Ends a failed completed-invitations load on the presenter's view by hiding the loader and then
 * showing a generic error.
 */
package app.main.other.mgm.completed_invitations.callbacks

import io.reactivex.functions.Consumer
import it.galnemex.q8.app.main.other.mgm.completed_invitations.CompletedInvitationsContract

class CompletedInvitationsErrorConsumer(
    val presenter: CompletedInvitationsContract.Presenter
) : Consumer<Any> {

    override fun accept(t: Any?) {
        // The cast throws ClassCastException for anything that is not a Throwable, and the error's
        // content is not used.
        t as Throwable

        presenter.view?.showLoader(false)
        presenter.view?.showGenericError()
    }
}
