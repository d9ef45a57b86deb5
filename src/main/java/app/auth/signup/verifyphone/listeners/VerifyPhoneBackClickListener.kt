/*
 * Click handler that pops the fragment's navigation back stack, returning to the previous
 * destination when one exists.
 */
package app.auth.signup.verifyphone.listeners

import android.view.View
import androidx.navigation.fragment.NavHostFragment
import it.galnemex.q8.app.auth.signup.verify_phone.VerifyPhoneFragment

class VerifyPhoneBackClickListener(private val fragment: VerifyPhoneFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        NavHostFragment.findNavController(fragment).popBackStack()
    }
}
