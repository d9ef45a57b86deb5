/*
 * Logs the pay movements state event, then navigates to the pay movements destination through the
 * fragment's nav controller.
 */
package app.main.other.listeners

import android.view.View
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.fragment.NavHostFragment
import it.q8.app.clubq8.R
import it.galnemex.q8.ext.navigateSafe
import it.galnemex.q8.app.main.other.OtherFragment

class PayMovementsClickListener(private val fragment: OtherFragment) : View.OnClickListener {

	override fun onClick(v: View?) {
		fragment.logStateEvent("movimenti-q8pay")

		// ActionOnlyNavDirections carries an empty argument bundle, so nothing is passed on from
		// here.
		val action = ActionOnlyNavDirections(R.id.action_main_to_payMovements)
		NavHostFragment.findNavController(fragment).navigateSafe(action)
	}

}
