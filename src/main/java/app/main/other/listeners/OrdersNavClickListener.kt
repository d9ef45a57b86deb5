/*
 * Click handler that logs a state event, then navigates from the given fragment's nav controller
 * to the orders destination.
 */
package app.main.other.listeners

import android.view.View
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.fragment.NavHostFragment
import it.q8.app.clubq8.R
import it.galnemex.q8.ext.navigateSafe
import it.galnemex.q8.app.main.other.OtherFragment

class OrdersNavClickListener(private val fragment: OtherFragment) : View.OnClickListener {

    override fun onClick(view: View?) {
        // Logged before navigation, so every click records the event.
        fragment.logStateEvent("premi-ordinati")
        val navController = NavHostFragment.findNavController(fragment)
        navController.navigateSafe(ActionOnlyNavDirections(R.id.actionMainToOrders))
    }
}
