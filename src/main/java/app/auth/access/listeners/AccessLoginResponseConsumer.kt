/*
 * Handles a login reply by hiding the loader first. It then either reports the error or logs
 * success and hands the response to the presenter to save the user and go home.
 */
package app.auth.access.listeners

import io.reactivex.functions.Consumer
import it.obtaria.galnemex.analytics.analytics.EventType
import it.obtaria.galnemex.analytics.analytics.StarQ8SdkAnalytics
import it.obtaria.galnemex.api.model.auth.ClientResponse
import it.galnemex.q8.app.auth.access.AccessContract

class AccessLoginResponseConsumer(val presenter: AccessContract.Presenter) : Consumer<ClientResponse> {
    override fun accept(r: ClientResponse) {
        presenter.view?.showLoader(false)
        // Only the exact "KO" result counts as failure; any other value, null included, logs
        // "login_biometria" and goes home.
        if (r.result == "KO") {
            presenter.view?.showErrorToast(r.errorMsg ?: "")
            StarQ8SdkAnalytics.Analytics().logEvent(
                EventType.ACTION,
                "clubq8_app_login",
                mapOf("login_errore" to (r.errorCode ?: ""))
            )
        } else {
            StarQ8SdkAnalytics.Analytics().logEvent(
                EventType.ACTION,
                "clubq8_app_login",
                mapOf("login_biometria" to "si")
            )
            presenter.saveUserAndGoHome(r)
        }
    }
}
