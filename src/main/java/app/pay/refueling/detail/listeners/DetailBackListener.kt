/*
 * Handles a back click on the refueling detail screen by handing it to the fragment's own pop
 * method.
 */
package app.pay.refueling.detail.listeners

import android.view.View
import it.galnemex.q8.app.main.pay.refueling.detail.RefuelingDetailFragment

/** DESCRIPTION
 *
 * Listener for back navigation.
 */

class DetailBackListener(val refuelingDetailFragment: RefuelingDetailFragment) :
    View.OnClickListener {

    override fun onClick(p0: View?) {
        refuelingDetailFragment.pop()
    }
}
