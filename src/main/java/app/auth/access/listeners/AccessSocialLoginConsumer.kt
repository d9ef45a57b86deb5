package app.auth.access.listeners

import io.reactivex.functions.Consumer
import it.obtaria.galnemex.analytics.cognito.AuthSocialResponse
import it.obtaria.galnemex.api.model.auth.ClientResponse
import it.galnemex.q8.app.auth.access.AccessContract
import it.galnemex.q8.data.storage.Preferences

class AccessSocialLoginConsumer(
    val presenter: AccessContract.Presenter,
    val authSocialResponse: AuthSocialResponse,
) : Consumer<ClientResponse> {
    /**
     * Past a "KO", utenteClub decides, as at the e-mail sign-in: outside the club the sign-up
     * wizard, a member home or to the new privacy. A null utenteClub goes home only on "OK".
     */
    override fun accept(response: ClientResponse) {
        if (response.result == "KO" && response.errorCode == "ACC_NOT_FOUND")
            presenter.view?.goToSignUpFromSocial(authSocialResponse.token, null, null, null, true)
        else if (response.result == "KO") presenter.view?.showErrorToast(response.errorMsg ?: "")
        else if (response.utenteClub == false)
            presenter.view?.goToSignUpFromSocial(
                authSocialResponse.token,
                response.email,
                response.nome,
                response.cognome,
                false
            )
        else if (response.utenteClub == true) {
            // Policy version "-1" saves the user but asks for new privacy acceptance instead of
            // going home.
            if (response.privacy?.policyVersion == "-1") {
                Preferences.saveUser(response)
                presenter.view?.goToNewPrivacyAcceptance()
            }
            else presenter.saveUserAndGoHome(response)
        }
        else if (response.result == "OK") presenter.saveUserAndGoHome(response)
        // Runs after every branch.
        presenter.view?.showLoader(false)
    }
}
