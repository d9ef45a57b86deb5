package app.handlers.mgm

import android.view.View
import it.galnemex.q8.app.main.other.mgm.MgmDashboardFragment

/** Opens the page with the rules of the invitations. */
class MgmSectionInfoClickListener(private val fragment: MgmDashboardFragment) : View.OnClickListener {

    override fun onClick(v: View?) {
        fragment.goToLink("https://www.fuelclub.example/invita")
    }
}
