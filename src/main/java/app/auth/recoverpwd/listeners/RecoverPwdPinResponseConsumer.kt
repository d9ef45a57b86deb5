/*
 * Consumes the password-recovery confirmation response. The loader is hidden first. A result of
 * exactly "OK" then hands the response's request token to the view. Any other result shows the PIN
 * error string as a toast.
 */
package app.auth.recoverpwd.listeners

import android.content.res.Resources
import io.reactivex.functions.Consumer
import it.obtaria.galnemex.api.model.user.ConfermaRecuperoPasswordResponse
import it.q8.app.clubq8.R
import it.galnemex.q8.app.auth.recoverpwd.RecoverPwdPinContract

class RecoverPwdPinResponseConsumer(val presenter: RecoverPwdPinContract.Presenter, val resources: Resources) : Consumer<ConfermaRecuperoPasswordResponse> {
    override fun accept(response: ConfermaRecuperoPasswordResponse) {
        presenter.view?.showLoader(false)
        if (response.result == "OK") {
            presenter.view?.pinValid(response.requestToken)
        } else {
            val view = presenter.view
            view?.showErrorToast(resources.getString(R.string.recover_pwd_pin_error))
            presenter.view?.showLoader(false)
        }
    }
}
