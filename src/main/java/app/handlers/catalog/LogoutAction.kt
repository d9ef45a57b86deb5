/*
 * Runs when the SDK logoff completes: logs the logout event, signs the user out of analytics,
 * removes the stored user, stops the loader and calls goToAccess on the view.
 */
package app.handlers.catalog

import io.reactivex.functions.Action
import it.obtaria.galnemex.analytics.analytics.EventType
import it.obtaria.galnemex.analytics.analytics.StarQ8SdkAnalytics
import it.galnemex.q8.app.main.catalog.CatalogContract.Presenter
import it.galnemex.q8.data.storage.Preferences

/**
 * Completes the logout after an expired, invalid or unknown session token.
 */
class LogoutAction(
    private val presenter: Presenter
) : Action {
    override fun run() {
        StarQ8SdkAnalytics.Analytics().logEvent(
            EventType.STATE,
            "clubq8_app_logout"
        )
        StarQ8SdkAnalytics.Analytics().userSignOut()
        Preferences.removeUser()
        presenter.view?.showLoader(false)
        presenter.view?.goToAccess()
    }
}
