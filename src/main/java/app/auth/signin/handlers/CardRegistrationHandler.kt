package app.auth.signin.handlers

import io.reactivex.functions.Consumer

import it.obtaria.galnemex.analytics.analytics.EventType
import it.obtaria.galnemex.analytics.analytics.StarQ8SdkAnalytics
import it.obtaria.galnemex.api.model.auth.ClientResponse
import it.galnemex.q8.app.auth.signin.SignInContract
import it.galnemex.q8.app.auth.signup.data_models.CardData

/**
 * Handles the first-access card result. The loader is hidden before any branch runs.
 */
class CardRegistrationHandler(private val presenter:SignInContract.Presenter, private val cardData: CardData): Consumer<ClientResponse> {
    override fun accept(clientResponse: ClientResponse) {
        presenter.view?.showLoader(false)
        // This is checked before the result, so a required email confirmation wins even on "OK".
        // Null falls through. A result other than "OK" or "KO" only hides the loader.
        if(clientResponse.doiEmailRequired == true) {
            // caso doi abilitato, va alla conferma email
            presenter.view?.goToConfirmEmail(cardData.email!!)
        }else if (clientResponse.result == "OK") {
            val m = mapOf("primoaccesso " to "ok")
            StarQ8SdkAnalytics.Analytics().logEvent(EventType.ACTION, "clubq8_app_primoaccesso", m)
            // tutto ok, vado all'accesso
            presenter.view?.goToAccess()

        } else if (clientResponse.result == "KO") {
            val m = mapOf("primoaccesso_errore " to clientResponse.errorCode.toString())
            StarQ8SdkAnalytics.Analytics().logEvent(EventType.ACTION, "clubq8_app_primoaccesso", m)
            // errore dal server
            presenter.view?.showErrorToast(clientResponse.errorMsg ?: "")
        }
    }

}
