/*
 * Handles the cancel button on the refuelling-in-progress screen: it logs a click event with the
 * shared common parameters, then asks the presenter to cancel the transaction for the fragment's
 * requestId.
 */
package app.refueling.progress.listeners

import android.view.View
import it.obtaria.galnemex.analytics.analytics.EventType
import it.obtaria.galnemex.analytics.analytics.StarQ8SdkAnalytics
import it.galnemex.q8.app.main.pay.refueling.progress.RefuelingInProgressContract
import it.galnemex.q8.app.main.pay.refueling.progress.RefuelingInProgressFragment
import it.galnemex.q8.data.storage.Preferences

class CancelRefuelingClickListener(private val fragment: RefuelingInProgressFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        val map = HashMap<String, Any>()
        map.putAll(mapOf("livello1" to "refueling", "click-refueling-cancel" to "1"))
        // The common parameters go in after the click keys, so a common key with the same name
        // overwrites them.
        map.putAll(Preferences.getAdobeCommonParams())
        StarQ8SdkAnalytics.Analytics().logEvent(EventType.ACTION, null, null, "rifornimento-in-corso:refueling-cancel", map)
        //Cancella il Payment in sospeso
        val presenter = fragment.presenter as RefuelingInProgressContract.Presenter
        presenter.cancelTransaction(fragment.args.requestId)
    }

}
