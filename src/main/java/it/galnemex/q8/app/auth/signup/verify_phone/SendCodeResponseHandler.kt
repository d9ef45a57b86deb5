/*
 * Handles the send-code reply, and reacts only when the result is "KO".
 */
package it.galnemex.q8.app.auth.signup.verify_phone

import it.obtaria.galnemex.api.model.BaseResponse

class SendCodeResponseHandler(private val presenter : VerifyPhoneContract.Presenter) : (BaseResponse) -> Unit {
    override fun invoke(response: BaseResponse) {
        // Any other result does nothing; a null errorMsg is shown as an empty toast text.
        if (response.result == "KO"){
            presenter.view?.showErrorToast(response.errorMsg ?: "")
            presenter.view?.shakeFields()
        }
    }
}
