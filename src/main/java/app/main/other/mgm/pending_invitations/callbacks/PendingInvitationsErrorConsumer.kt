/*
 * Ends a failed pending-invitations load on the presenter's view by hiding the loader and showing
 * a generic error; nothing happens while the view is null.
 */
package app.main.other.mgm.pending_invitations.callbacks

import io.reactivex.functions.Consumer
import it.galnemex.q8.app.main.other.mgm.pending_invitations.PendingInvitationsContract

class PendingInvitationsErrorConsumer(
    val presenter: PendingInvitationsContract.Presenter
) : Consumer<Any> {

    override fun accept(t: Any?) {
        t as Throwable

        presenter.view?.showLoader(false)
        presenter.view?.showGenericError()
    }
}
