/*
 * Pops the time-pay fragment's navigation back stack when tapped, returning to whichever
 * destination lies beneath it.
 */
package wallet.time.listeners

import android.view.View
import androidx.navigation.fragment.findNavController
import it.galnemex.q8.app.main.pay.wallet.time.TimePayFragment

class TimePayBackClickListener(private val fragment: TimePayFragment) : View.OnClickListener {

    override fun onClick(v: View) {
        with(fragment) {
            findNavController().popBackStack()
        }
    }
}
