/*
 * Back button handler: pops the current destination off the fragment's navigation back stack,
 * ignoring the clicked view.
 */
package app.ui.assistance

import android.view.View
import androidx.navigation.fragment.NavHostFragment
import it.galnemex.q8.app.assistance.AssistanceFragment

class AssistanceBackClickListener(val fragment: AssistanceFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        NavHostFragment.findNavController(fragment).popBackStack()
    }
}
