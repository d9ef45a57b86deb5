/*
 * On click, logs a review event with recensione_inserita set to "no" and then dismisses the modal.
 * Every dismissal through this listener therefore counts as no review.
 */
package app.handlers

import android.view.View
import it.obtaria.galnemex.analytics.analytics.EventType
import it.obtaria.galnemex.analytics.analytics.StarQ8SdkAnalytics
import it.galnemex.q8.app.RateAppModal

class RateAppDismissListener(private val modal: RateAppModal) : View.OnClickListener {

    override fun onClick(v: View) {
        StarQ8SdkAnalytics.Analytics().logEvent(
            EventType.ACTION,
            "clubq8_app_recensione",
            mapOf("recensione_inserita" to "no")
        )
        modal.dismiss()
    }

}
