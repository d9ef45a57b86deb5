/*
 * Supplies the two dashboard pages, building a new fragment each time the pager asks for one.
 */
package it.galnemex.q8.app.main.other.mgm

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import it.galnemex.q8.app.main.other.mgm.completed_invitations.CompletedInvitationsFragment
import it.galnemex.q8.app.main.other.mgm.pending_invitations.PendingInvitationsFragment
import it.galnemex.q8.widgets.SmartFragmentStatePagerAdapter

class MgmPagerAdapter(fm: FragmentManager) : SmartFragmentStatePagerAdapter(fm) {
    override fun getItem(position: Int): Fragment {
        // Any position other than 1 gives the pending page, so 0 maps to pending.
        if (position == 1) {
            return CompletedInvitationsFragment()
        } else {
            return PendingInvitationsFragment()
        }
    }
    override fun getCount(): Int = 2
}
