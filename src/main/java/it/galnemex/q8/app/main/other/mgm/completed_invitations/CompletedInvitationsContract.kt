/*
 * Pairs a presenter that reads the saved user lazily, on first access of userLazy, with a view
 * that takes completed invitations and an optional flag to scroll back to the top.
 */
package it.galnemex.q8.app.main.other.mgm.completed_invitations

import it.obtaria.galnemex.api.model.other.MgmPromozione
import it.galnemex.q8.base.BaseContract
import it.galnemex.q8.data.storage.Preferences

interface CompletedInvitationsContract {
    class Presenter : BaseContract.BasePresenter<CompletedInvitationsContract.View>() {

        val userLazy = lazy {
            Preferences.user
        }

    }

    interface View : BaseContract.BaseView {
        fun loadCompletedInvitations(completedInvitations: List<MgmPromozione>, resetAdapter: Boolean = false)
    }
}
