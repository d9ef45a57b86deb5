/*
 * Handles the back button on the insert-phone screen by popping the fragment's navigation back
 * stack, which returns to the previous destination.
 */
package app.auth.access.listeners.insertphone

import android.view.View
import androidx.navigation.fragment.NavHostFragment
import it.galnemex.q8.app.auth.access.insert_phone.InsertPhoneFragment

class InsertPhoneBackClickListener(val fragment: InsertPhoneFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        NavHostFragment.findNavController(fragment).popBackStack()
    }
}
