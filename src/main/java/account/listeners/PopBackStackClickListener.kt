/*
 * Navigates back by popping the current destination off the back stack of the nav controller that
 * hosts the given account fragment.
 */
package account.listeners

import android.view.View
import androidx.navigation.fragment.NavHostFragment
import it.galnemex.q8.app.main.other.account.AccountFragment

class PopBackStackClickListener(private val fragment: AccountFragment ) : View.OnClickListener {
    override fun onClick(view: View?) {
        NavHostFragment.findNavController(fragment).popBackStack()
    }
}
