package app.handlers.mgm

import android.view.View
import it.galnemex.q8.app.main.other.mgm.MgmDashboardFragment
import it.galnemex.q8.widgets.ClickableViewPager
import it.q8.app.clubq8.R

/** Shows page 0 of the invitations; the pager's page change moves the tab marker. */
class PendingTabClickListener(private val fragment: MgmDashboardFragment) : View.OnClickListener {

    override fun onClick(v: View?) {
        fragment.requireView().findViewById<ClickableViewPager>(R.id.viewPager).currentItem = 0
    }
}
