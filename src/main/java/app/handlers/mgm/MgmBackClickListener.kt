/*
 * Back button handler for the invite dashboard: a tap pops the top destination off the dashboard's
 * navigation back stack.
 */
package app.handlers.mgm

import android.view.View
import androidx.navigation.fragment.NavHostFragment
import it.galnemex.q8.app.main.other.mgm.MgmDashboardFragment

class MgmBackClickListener(private val fragment: MgmDashboardFragment) : View.OnClickListener {

    override fun onClick(v: View?) {
        NavHostFragment.findNavController(fragment).popBackStack()
    }
}
