/*
 * Leaves the refueling intro screen on a back click by popping the current destination off the
 * fragment's navigation back stack.
 */
package app.pay.refueling.intro.listeners

import android.view.View
import androidx.navigation.fragment.NavHostFragment
import it.galnemex.q8.app.main.pay.refueling.intro.RefuelingIntroFragment

/** DESCRIPTION
 *
 * Back listener.
 */

class IntroBackListener(private val refuelingIntroFragment: RefuelingIntroFragment) :
    View.OnClickListener{

    override fun onClick(p0: View?) {
        NavHostFragment.findNavController(refuelingIntroFragment).popBackStack()
    }
}
