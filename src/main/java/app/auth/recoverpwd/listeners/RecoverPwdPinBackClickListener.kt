/*
 * Handles the back button on the recovery PIN screen by popping the fragment's navigation back
 * stack to the previous destination.
 */
package app.auth.recoverpwd.listeners

import android.view.View
import androidx.navigation.fragment.NavHostFragment
import it.galnemex.q8.app.auth.recoverpwd.RecoverPwdPinFragment

class RecoverPwdPinBackClickListener(val fragment: RecoverPwdPinFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        NavHostFragment.findNavController(fragment).popBackStack()
    }
}
