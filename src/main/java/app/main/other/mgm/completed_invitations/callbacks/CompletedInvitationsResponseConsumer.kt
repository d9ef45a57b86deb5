/*
 * Takes a completed-invitations response and hands its list to the presenter's view, hiding the
 * loader first whatever the result.
 */
package app.main.other.mgm.completed_invitations.callbacks

import io.reactivex.functions.Consumer
import it.obtaria.galnemex.api.model.other.MgmPromozioniResponse
import it.galnemex.q8.app.main.other.mgm.completed_invitations.CompletedInvitationsContract

class CompletedInvitationsResponseConsumer(
    val presenter: CompletedInvitationsContract.Presenter
) : Consumer<Any> {

    override fun accept(t: Any?) {
        t as MgmPromozioniResponse

        presenter.view?.showLoader(false)

        // A result other than "OK" leaves the view's list untouched and shows no error. A null
        // list is replaced by an empty one, and false is passed alongside it.
        if (t.result == "OK") {
            // List of completed invitations
            val list = t.list

            presenter.view?.loadCompletedInvitations(list ?: arrayListOf(), false)
        }
    }
}
