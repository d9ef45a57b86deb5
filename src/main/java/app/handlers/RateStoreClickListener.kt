/*
 * Handles the rate button. It stores the "noShow" flag, logs the review event, opens the store
 * listing and then closes the modal.
 */
package app.handlers

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import it.obtaria.galnemex.analytics.analytics.EventType
import it.obtaria.galnemex.analytics.analytics.StarQ8SdkAnalytics
import it.galnemex.q8.app.RateAppModal

class RateStoreClickListener(val modal: RateAppModal) : View.OnClickListener {
    override fun onClick(v: View) {
        // With no context the whole chain is skipped and nothing is stored; inside the block,
        // apply() is the editor's asynchronous save.
        modal.context?.getSharedPreferences("noShow", Context.MODE_PRIVATE)?.edit()?.apply {
            putBoolean("noShow", true)
            apply()
        }
        StarQ8SdkAnalytics.Analytics().logEvent(
            EventType.ACTION,
            "clubq8_app_recensione",
            mapOf("recensione_inserita" to "si")
        )
        modal.startActivity(
            Intent(
                Intent.ACTION_VIEW,
                Uri.parse("http://play.google.com/store/apps/details?id=it.q8.app.clubq8")
            )
        )
        modal.dismiss()
    }
}
