/*
 * Handles the back button on the password-recovery screen by popping the fragment's navigation
 * back stack.
 */
package app.auth.recoverpwd.listeners

import android.view.View
import androidx.navigation.fragment.NavHostFragment
import it.galnemex.q8.app.auth.recoverpwd.RecoverPwdFragment

class RecoverPwdBackClickListener(val fragment: RecoverPwdFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        NavHostFragment.findNavController(fragment).popBackStack()
    }
}
