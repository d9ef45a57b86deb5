/*
 * Leaves the refuelling support screen by popping the navigation back stack to the previous
 * destination.
 */
package app.refueling.support.listeners

import android.view.View
import androidx.navigation.fragment.findNavController
import it.galnemex.q8.app.main.pay.refueling.support.RefuelingSupportFragment

class BackClickListener(private val fragment: RefuelingSupportFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        fragment.findNavController().popBackStack()
    }
}
