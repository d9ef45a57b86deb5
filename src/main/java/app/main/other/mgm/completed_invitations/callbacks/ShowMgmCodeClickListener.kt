/*
 * Forwards a click to the adapter's listener together with the promotion captured at construction,
 * so the listener knows which promotion's code to show.
 */
package app.main.other.mgm.completed_invitations.callbacks

import android.view.View
import it.obtaria.galnemex.api.model.other.MgmPromozione
import it.galnemex.q8.app.main.other.mgm.completed_invitations.CompletedInvitationsAdapter

class ShowMgmCodeClickListener(
    val listener: CompletedInvitationsAdapter.MgmPromoClickListener,
    val promo: MgmPromozione
) : View.OnClickListener {

    override fun onClick(v: View?) {
        listener.showCode(promo)
    }
}
