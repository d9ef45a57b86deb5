/*
 * Back button handler that pops the current destination off the nav controller that hosts the
 * given orders fragment.
 */
package app.orders.listeners

import android.view.View
import androidx.navigation.fragment.NavHostFragment
import it.galnemex.q8.app.main.orders.OrdersFragment

class OrdersBackClickListener(private val fragment: OrdersFragment) : View.OnClickListener {
    override fun onClick(view: View?) {
        val navController = NavHostFragment.findNavController(fragment)
        navController.popBackStack()
    }
}
