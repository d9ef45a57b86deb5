/*
 * Click handler that logs a state event, then navigates from the given fragment's nav controller
 * to the residual codes destination.
 */
package app.main.other.listeners

import android.view.View
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.fragment.NavHostFragment
import it.q8.app.clubq8.R
import it.galnemex.q8.ext.navigateSafe
import it.galnemex.q8.app.main.other.OtherFragment

class ResidualCodesClickListener(private val fragment: OtherFragment) : View.OnClickListener {

    override fun onClick(view: View?) {
        // Logged before navigation, so every click records the event.
        fragment.logStateEvent("credito-codici-residui")
        val navController = NavHostFragment.findNavController(fragment)
        navController.navigateSafe(ActionOnlyNavDirections(R.id.action_main_to_residualCodes))
    }
}
