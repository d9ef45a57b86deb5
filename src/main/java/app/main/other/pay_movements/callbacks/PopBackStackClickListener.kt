/*
 * Handles a back action in PayMovementsFragment by popping the top destination from the fragment's
 * navigation controller.
 */
package app.main.other.pay_movements.callbacks

import android.view.View
import androidx.navigation.fragment.NavHostFragment
import it.galnemex.q8.app.main.other.pay_movements.PayMovementsFragment

class PopBackStackClickListener(
    val fragment: PayMovementsFragment
) : View.OnClickListener {

    override fun onClick(v: View?) {
        NavHostFragment.findNavController(fragment).popBackStack()
    }
}
