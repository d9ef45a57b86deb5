/*
 * Consumes a base response from the recovery flow and stays silent when the result is "OK". A "KO"
 * result with error code USER_SOCIAL shows a fixed message saying the account was registered
 * through social login and asking the user to sign in that way. Any other non-OK result falls to
 * the general error branch.
 */
package app.auth.recoverpwd.listeners

import io.reactivex.functions.Consumer
import it.obtaria.galnemex.api.model.BaseResponse
import it.galnemex.q8.app.auth.recoverpwd.RecoverPwdPinContract

class RecoverPwdPinResultConsumer(val presenter: RecoverPwdPinContract.Presenter) : Consumer<BaseResponse> {
    override fun accept(response: BaseResponse) {
        if (response.result != "OK") {
            if (response.result == "KO" && response.errorCode == "USER_SOCIAL") {
                presenter.view?.showErrorToast("Account già registrato tramite social. Accedi con social login")
            } else {
                // A response is never an exception, so the server's error message is shown
                val message = if (response is IllegalStateException) "Si è verificato un errore nella comunicazione con il server" else response.errorMsg
                val view = presenter.view
                view?.showErrorToast(message)
            }
        }
    }
}
