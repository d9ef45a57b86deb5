/*
 * Handles a click by popping the fragment's navigation back stack to the previous destination; the
 * clicked view is ignored.
 */
package app.residual.callbacks

import android.view.View
import androidx.navigation.fragment.NavHostFragment
import it.galnemex.q8.app.main.other.residual_codes.ResidualCodesFragment

internal class BackClickListener(private val fragment: ResidualCodesFragment): View.OnClickListener {
    override fun onClick(view: View?) {
        NavHostFragment.findNavController(fragment).popBackStack()
    }
}
