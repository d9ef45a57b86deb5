/*
 * Closes the empty refueling detail screen on a back click by popping the top entry from the
 * fragment's navigation back stack.
 */
package app.pay.refueling.detail.empty.listeners

import android.view.View
import androidx.navigation.fragment.NavHostFragment
import it.galnemex.q8.app.main.pay.refueling.detail.empty.RefuelingEmptyDetailFragment

/** DESCRIPTION
 *
 * Back button listener.
 */

class EmptyDetailBackListener(val refuelingEmptyDetailFragment: RefuelingEmptyDetailFragment) :
    View.OnClickListener {

    override fun onClick(p0: View?) {
        NavHostFragment.findNavController(refuelingEmptyDetailFragment).popBackStack()
    }
}
