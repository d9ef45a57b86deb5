/*
 * Handles the reloaded client profile. Any result except "KO", null included, is saved and leads
 * home, or to new-privacy acceptance when policyVersion is "-1". A "KO" result sends the user to
 * sign-in.
 */
package app.splash.listeners

import io.reactivex.functions.Consumer

import it.obtaria.galnemex.api.model.auth.ClientResponse
import it.galnemex.q8.app.splash.SplashContract
import it.galnemex.q8.data.storage.Preferences

class UserResponseConsumer(private val presenter: SplashContract.Presenter) : Consumer<ClientResponse> {
    override fun accept(response: ClientResponse) {
        if (response.result != "KO") {
            // The user is saved before branching, so both routes run with it stored.
            Preferences.saveUser(response)
            if (response.privacy?.policyVersion == "-1") {
                presenter.view?.goToNewPrivacyAcceptance()
            } else {
                presenter.view?.goToHome()
            }
        } else {
            presenter.view?.goToSignIn()
        }
    }
}
