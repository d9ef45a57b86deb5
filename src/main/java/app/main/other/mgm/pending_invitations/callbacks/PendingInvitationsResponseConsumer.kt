/*
 * Hands the pending invitations from a response to the presenter's view, hiding the loader first
 * whatever the result.
 */
package app.main.other.mgm.pending_invitations.callbacks

import io.reactivex.functions.Consumer
import it.obtaria.galnemex.api.model.other.MgmInvitiResponse
import it.galnemex.q8.app.main.other.mgm.pending_invitations.PendingInvitationsContract

class PendingInvitationsResponseConsumer(
    val presenter: PendingInvitationsContract.Presenter
) : Consumer<Any> {

    override fun accept(t: Any?) {
        t as MgmInvitiResponse

        presenter.view?.showLoader(false)

        // Only an "OK" result updates the view. Unlike the completed list, inviti is passed as is,
        // with no empty-list fallback.
        if (t.result == "OK") {
            // List of pending invitations
            val list = t.inviti

            presenter.view?.loadPendingInvitations(list, false)
        }
    }
}
