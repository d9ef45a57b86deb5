/*
 * Turns an account lookup by e-mail into navigation. "OK" goes to sign-in; known "KO" codes go to
 * sign-up, e-mail confirmation or a fixed toast; any other "KO" code shows the server's message.
 */
package app.auth.access.listeners

import io.reactivex.functions.Consumer
import it.obtaria.galnemex.api.model.SimpleResponse
import it.galnemex.q8.app.auth.access.AccessContract

class AccessSimpleResponseConsumer(
    val presenter: AccessContract.Presenter,
    val email: String,
) : Consumer<SimpleResponse> {
    override fun accept(response: SimpleResponse) {
        presenter.view?.showLoader(false)
        // The loader is already hidden, so a result that is neither "OK" nor "KO" leaves the
        // screen unchanged.
        if (response.result == "OK") presenter.view?.goToSignIn(email)
        else if (response.result == "KO" && response.errorCode == "ACC_NOT_FOUND") presenter.view?.goToSignUp(email)
        else if (response.result == "KO" && response.errorCode == "ACC_PORTAL_INACTIVE") presenter.view?.goToConfirmEmail(email)
        else if (response.result == "KO" && response.errorCode == "USER_SOCIAL") presenter.view?.showErrorToast("Account già registrato tramite social. Accedi con social login")
        else if (response.result == "KO") presenter.view?.showErrorToast(response.errorMsg)
    }
}
