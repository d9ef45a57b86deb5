/*
 * Opens the refueling support screen from the connect screen by asking the fragment's nav
 * controller to follow the connect-to-support action through the navigateSafe extension.
 */
package app.pay.refueling.connect.listeners

import android.view.View
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.fragment.NavHostFragment
import it.q8.app.clubq8.R
import it.galnemex.q8.ext.navigateSafe
import it.galnemex.q8.app.main.pay.refueling.connect.RefuelingConnectFragment

/** DESCRIPTION
 *
 * RefuelingConnectFragment listeners implementation.
 */

class RefuelingSupportListener(private val refuelingConnectFragment: RefuelingConnectFragment) :
    View.OnClickListener {

    override fun onClick(p0: View?) {
        NavHostFragment.findNavController(refuelingConnectFragment).navigateSafe(
            ActionOnlyNavDirections(R.id.action_refuelingConnect_to_refuelingSupport)
        )
    }
}
