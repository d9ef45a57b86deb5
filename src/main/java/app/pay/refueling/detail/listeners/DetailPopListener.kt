package app.pay.refueling.detail.listeners

import android.view.View
import it.galnemex.q8.app.main.pay.refueling.detail.RefuelingDetailFragment

/** DESCRIPTION
 *
 * Listener for header pop of the fragment.
 */

class DetailPopListener(val refuelingDetailFragment: RefuelingDetailFragment) :
    View.OnClickListener {

    /** DESCRIPTION
     *
     * Back button callback.
     */
    override fun onClick(p0: View?) {
        // Same effect as DetailBackListener; both delegate to the fragment's pop.
        refuelingDetailFragment.pop()
    }
}
