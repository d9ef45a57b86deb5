package app.auth.signin.handlers

import io.reactivex.functions.Consumer

import it.obtaria.galnemex.analytics.analytics.EventType
import it.obtaria.galnemex.analytics.analytics.StarQ8SdkAnalytics
import it.obtaria.galnemex.api.model.auth.ClientResponse
import it.galnemex.q8.app.auth.signin.SignInContract
import it.galnemex.q8.data.storage.Preferences

/**
 * Handles the sign-in result. The loader is hidden first so that every branch leaves it off.
 */
class SignInResponseHandler(private val presenter:SignInContract.Presenter, private val biometric:Boolean, private val email:String, private val password:String): Consumer<ClientResponse> {
    override fun accept(clientResponse: ClientResponse) {
        presenter.view?.showLoader(false)
        // Only "KO" counts as a failure. Any other result, including null, takes the success path.
        if (clientResponse.result == "KO") {
            // login fallita
            presenter.view?.showErrorToast(clientResponse.errorMsg ?: "")
            // A missing error code is logged as an empty string rather than dropped.
            val m = mapOf("login_errore" to (clientResponse.errorCode ?: ""))
            StarQ8SdkAnalytics.Analytics().logEvent(EventType.ACTION, "clubq8_app_login", m)
        } else {
            // This is logged for every non-KO result before club membership is checked, so
            // non-club users are counted too.
            val m = mapOf("login_biometria" to if (biometric) "si" else "no")
            StarQ8SdkAnalytics.Analytics().logEvent(EventType.ACTION, "clubq8_app_login", m)
            // login riuscita
            if (clientResponse.utenteClub == false) {
                // l'utente non appartiene al Club
                presenter.view?.goToClubRegistration(email, clientResponse.nome, clientResponse.cognome)
            } else {
                // salvo i dati utente
                Preferences.saveUser(clientResponse)

                // controllo che il cellulare sia stato confermato
                if (!clientResponse.doiCellulareConfermato) {
                    // The user has already been saved here. An unconfirmed phone is handled before
                    // the privacy check.
                    presenter.view?.goToConfirmPhone(clientResponse.cellulare)
                }
                else{
                    //Go to acceptance if needed else to home
                    if(clientResponse.privacy?.policyVersion == "-1"){
                        // A null privacy object does not equal "-1", so it leads to home.
                        presenter.view?.goToNewPrivacyAcceptance()
                    }
                    else{
                        presenter.view?.goToHome(email, password, biometric)
                    }
                }
            }
        }

    }
}
