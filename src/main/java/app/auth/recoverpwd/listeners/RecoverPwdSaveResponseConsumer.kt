/*
 * Handles the result of the password-save call. The loader is hidden first, and only a result of
 * exactly "OK" tells the view that the password was changed.
 */
package app.auth.recoverpwd.listeners

import io.reactivex.functions.Consumer
import it.obtaria.galnemex.api.model.BaseResponse
import it.galnemex.q8.app.auth.recoverpwd.RecoverPwdSaveContract

class RecoverPwdSaveResponseConsumer(private val presenter: RecoverPwdSaveContract.Presenter) :
    Consumer<BaseResponse> {
    override fun accept(response: BaseResponse) {
        presenter.view?.showLoader(false)
        // Any other result, including null, shows the response's errorMsg as a toast. When
        // errorMsg is null or blank, the generic error is shown instead.
        when (response.result) {
            "OK" -> {
                presenter.view?.passwordChanged()
            }
            else -> {
                // A BaseResponse is never an IllegalStateException, so the error message is always used
                val message = when (response) {
                    is IllegalStateException -> "Si è verificato un errore nella comunicazione con il server"
                    else -> response.errorMsg
                }
                when {
                    message.isNullOrBlank().not() -> presenter.view?.showErrorToast(message!!)
                    else -> presenter.view?.showGenericError()
                }
            }
        }
    }
}
