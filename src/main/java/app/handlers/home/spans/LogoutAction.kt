/*
 * Completion step of a logoff call. It logs a logout analytics event, signs the user out of the
 * analytics SDK, deletes the stored user, hides the loader and sends the view to the access
 * screen.
 */
package app.handlers.home.spans

import io.reactivex.functions.Action
import it.obtaria.galnemex.analytics.analytics.EventType
import it.obtaria.galnemex.analytics.analytics.StarQ8SdkAnalytics
import it.galnemex.q8.app.main.home.HomeContract
import it.galnemex.q8.data.storage.Preferences

class LogoutAction(private val presenter: HomeContract.Presenter) : Action {
    override fun run() {
        StarQ8SdkAnalytics.Analytics().logEvent(EventType.STATE, "clubq8_app_logout")
        StarQ8SdkAnalytics.Analytics().userSignOut()
        Preferences.removeUser()
        presenter.view?.showLoader(false)
        presenter.view?.goToAccess()
    }

}
