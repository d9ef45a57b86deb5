/*
 * Handles clicks that navigate back from the promo detail screen by popping the back stack.
 */
package app.main.foryou.detail.callbacks

import android.view.View

import androidx.navigation.fragment.NavHostFragment

import it.galnemex.q8.app.main.foryou.detail.PromoDetailFragment

class PopBackStackClickListener(
    private val promoDetailFragment: PromoDetailFragment
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // findNavController throws IllegalStateException if the fragment has no NavController.
        val navController = NavHostFragment.findNavController(promoDetailFragment)
        navController.popBackStack()
    }
}
