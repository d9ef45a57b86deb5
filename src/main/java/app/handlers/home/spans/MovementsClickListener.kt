/*
 * A click handler that navigates from the home fragment to the movements screen, passing an action
 * with no arguments to navigateSafe on the fragment's NavController.
 */
package app.handlers.home.spans

import android.view.View
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.fragment.NavHostFragment
import it.q8.app.clubq8.R
import it.galnemex.q8.ext.navigateSafe
import it.galnemex.q8.app.main.home.HomeFragment

class MovementsClickListener(val fragment: HomeFragment) : View.OnClickListener {

    override fun onClick(v: View?) {
        val action = ActionOnlyNavDirections(R.id.actionsMainToMovements)
        val navController = NavHostFragment.findNavController(fragment)
        navController.navigateSafe(action)
    }

}
