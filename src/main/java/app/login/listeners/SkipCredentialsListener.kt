/*
 * Handles declining to save the login: logs the same login event as the save path with the value
 * no, then closes the modal without storing anything.
 */
package app.login.listeners

import android.view.View
import it.obtaria.galnemex.analytics.analytics.EventType
import it.obtaria.galnemex.analytics.analytics.StarQ8SdkAnalytics
import it.galnemex.q8.app.login.SaveLoginModal

class SkipCredentialsListener(
    private val modal: SaveLoginModal
): View.OnClickListener {
    override fun onClick(view: View?) {
        StarQ8SdkAnalytics.Analytics().logEvent(
            EventType.ACTION, "clubq8_app_login",
            mapOf("login_salva_credenziali" to "no")
        )

        modal.dismiss()
    }
}
