/*
 * Reactive success handler for a sign-up request: it hides the loader, then routes the view by the
 * server response, using the email given at construction for the confirmation screen.
 */
package app.auth.signup.wizard.listeners

import io.reactivex.functions.Consumer
import it.obtaria.galnemex.analytics.analytics.EventType
import it.obtaria.galnemex.analytics.analytics.StarQ8SdkAnalytics
import it.obtaria.galnemex.api.model.auth.ClientResponse
import it.galnemex.q8.app.auth.signup.wizard.SignUpWizardContract

class SignUpResponseConsumer(
    private val presenter: SignUpWizardContract.Presenter,
    private val email: String
) :
    Consumer<ClientResponse> {

    override fun accept(result: ClientResponse) {
        presenter.view?.showLoader(false)

        // Branches are checked in order, so a required email confirmation wins even when result is
        // OK or KO; any other result value, null included, leaves the user on the current screen
        // with only the loader hidden.
        when {
            result.doiEmailRequired == true -> presenter.view?.goToConfirmEmail(email)
            result.result == "OK" -> presenter.view?.goToAccess()
            result.result == "KO" -> {
                // On KO the error code is logged as an analytics action event before the message
                // is shown, and the user is still sent on to access.
                StarQ8SdkAnalytics.Analytics().logEvent(
                    EventType.ACTION,
                    "clubq8_app_primoaccesso",
                    "primoaccesso_errore " +
                            result.errorCode.toString()
                )
                presenter.view?.showErrorToast(result.errorMsg)
                presenter.view?.goToAccess()
            }
        }
    }
}
