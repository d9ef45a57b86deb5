/*
 * Handles a click on the cancel layout of the column-choice screen by logging an analytics action
 * event and then asking the presenter to cancel the transaction with true.
 */
package app.pay.refueling.column.listeners

import android.view.View
import it.obtaria.galnemex.analytics.analytics.EventType
import it.obtaria.galnemex.analytics.analytics.StarQ8SdkAnalytics
import it.galnemex.q8.app.main.pay.refueling.column.ChooseColumnFragment
import it.galnemex.q8.app.main.pay.refueling.column.ChooseColumnContract

/** DESCRIPTION
 *
 * Cancel layout listener.
 */

class ColumnCancelListener(val chooseColumnFragment: ChooseColumnFragment) : View.OnClickListener {

    override fun onClick(p0: View?) {
        // The event is sent before the cancel call; the back listener skips analytics and passes
        // false instead.
        StarQ8SdkAnalytics.Analytics().logEvent(
            EventType.ACTION,
            "clubq8_app_q8pay",
            mapOf("annulla" to "ok")
        )
        (chooseColumnFragment.presenter as ChooseColumnContract.Presenter).cancelTransaction(true)
    }
}
