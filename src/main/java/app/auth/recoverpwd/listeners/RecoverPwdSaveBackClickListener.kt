/*
 * On a back tap, it pops the top destination off the back stack of the NavController that hosts
 * the save fragment.
 */
package app.auth.recoverpwd.listeners

import android.view.View
import androidx.navigation.fragment.NavHostFragment
import it.galnemex.q8.app.auth.recoverpwd.RecoverPwdSaveFragment

class RecoverPwdSaveBackClickListener(private val fragment: RecoverPwdSaveFragment) :
    View.OnClickListener {
    override fun onClick(v: View) {
        val navController = NavHostFragment.findNavController(fragment)
        navController.popBackStack()
    }
}
