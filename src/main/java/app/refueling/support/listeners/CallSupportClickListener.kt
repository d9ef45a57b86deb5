/*
 * Passes the fixed number below to the fragment's phone handling when the call button is tapped.
 */
package app.refueling.support.listeners

import android.view.View
import it.galnemex.q8.app.main.pay.refueling.support.RefuelingSupportFragment

class CallSupportClickListener(private val fragment: RefuelingSupportFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        fragment.goToPhone("5550100")
    }
}
