/*
 * Opens the refuelling support screen from the in-progress screen through its navigation action,
 * using navigateSafe rather than a plain navigate call.
 */
package app.refueling.progress.listeners

import android.view.View
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.fragment.findNavController
import it.q8.app.clubq8.R
import it.galnemex.q8.ext.navigateSafe
import it.galnemex.q8.app.main.pay.refueling.progress.RefuelingInProgressFragment

class OpenRefuelingSupportClickListener(private val fragment: RefuelingInProgressFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        fragment.findNavController().navigateSafe(ActionOnlyNavDirections(R.id.action_refuelingInProgress_to_refuelingSupport))
    }
}
