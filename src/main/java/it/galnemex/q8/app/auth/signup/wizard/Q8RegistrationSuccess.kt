/*
 * Handles the pre-registration reply that q8Registration subscribes to. The loader is hidden
 * first, then the result field picks the path. Any value other than the exact string KO logs a
 * success event and advances the presenter's step. KO logs the error code and shows the server
 * message as a toast.
 */
package it.galnemex.q8.app.auth.signup.wizard

import it.obtaria.galnemex.analytics.analytics.EventType
import it.obtaria.galnemex.analytics.analytics.StarQ8SdkAnalytics
import it.obtaria.galnemex.api.model.auth.PreRegistrazione

class Q8RegistrationSuccess(private val presenter: SignUpWizardContract.Presenter) : (PreRegistrazione) -> Unit {
    override fun invoke(response: PreRegistrazione) {
        presenter.view?.showLoader(false)
        if (response.result != "KO") {
            val analyticsEvent =
                mapOf("registrazione_1_credenziali" to "ok")
            StarQ8SdkAnalytics.Analytics().logEvent(
                EventType.ACTION,
                "clubq8_app_registrazione",
                analyticsEvent
            )
            // Progress the presenter
            presenter.nextStep()
        } else {
            // A null errorCode is logged as an empty string, and a null errorMsg gives an empty
            // toast instead of no toast.
            val analyticsEvent =
                mapOf("registrazione_errore" to (response.errorCode ?: ""))
            StarQ8SdkAnalytics.Analytics()
                .logEvent(
                    EventType.ACTION,
                    "clubq8_app_registrazione",
                    analyticsEvent
                )

            presenter.view?.showErrorToast(response.errorMsg ?: "")
        }
    }
}
