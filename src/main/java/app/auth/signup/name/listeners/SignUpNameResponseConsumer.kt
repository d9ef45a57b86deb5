/*
 * Turns the reply of the social pre-registration call into view updates, hiding the loader before
 * any branch; an "OK" result stores the returned email and completes the step, and other unmatched
 * results show the server message as a toast.
 */
package app.auth.signup.name.listeners

import it.obtaria.galnemex.api.model.auth.PreRegistrazione
import it.galnemex.q8.app.auth.signup.wizard.sign_up_name.SignUpNameContract

class SignUpNameResponseConsumer(private val presenter: SignUpNameContract.Presenter) {

    fun handleResponse(response: PreRegistrazione?, throwable: Throwable?) {
        presenter.view?.showLoader(false)
        // On a failed request there is no response to inspect: the generic error shows
        if (response != null) {
            if (response.result == "OK") {
                presenter.q8Data.email = response.email
                presenter.view?.stepCompleted(presenter.q8Data)
            }
            else if (response.result == "KO" && response.errorCode == "PAF01") {
                presenter.view?.stepCompleted(presenter.q8Data)
            }
            else presenter.view?.showErrorToast(response.errorMsg ?: "")
        }
        else presenter.view?.showGenericError()
    }
}
