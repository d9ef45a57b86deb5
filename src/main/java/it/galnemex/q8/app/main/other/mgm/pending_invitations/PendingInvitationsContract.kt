/*
 * Declares the view contract that the invitations fragment implements, and a presenter whose only
 * member reads the stored user from Preferences lazily on first access.
 */
package it.galnemex.q8.app.main.other.mgm.pending_invitations

import it.obtaria.galnemex.api.model.other.MgmInvito
import it.galnemex.q8.base.BaseContract
import it.galnemex.q8.data.storage.Preferences

class PendingInvitationsContract {

    interface View : BaseContract.BaseView {
        fun loadPendingInvitations(list: List<MgmInvito>, scrollToTop: Boolean)
    }

    class Presenter : BaseContract.BasePresenter<View>() {
        private val userLazy = lazy { Preferences.user }
    }
}
