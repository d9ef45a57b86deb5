/*
 * Asks the assistance presenter for the full FAQ list on any click; the presenter must implement
 * AssistanceContract.Presenter, or the cast throws.
 */
package app.ui.assistance

import android.view.View
import it.galnemex.q8.app.assistance.AssistanceContract
import it.galnemex.q8.app.assistance.AssistanceFragment

class AssistanceFaqClickListener(val fragment: AssistanceFragment) : View.OnClickListener {
    /**
     * Always passes showAll, unlike the chip listener.
     */
    override fun onClick(v: View) {
        (fragment.presenter as AssistanceContract.Presenter).getFaqs(showAll = true)
    }
}
