/*
 * Routes a first-access reply to the next screen, hiding the loader before any branch. A result
 * other than "OK" or "KO" does nothing further.
 */
package app.auth.access.listeners

import io.reactivex.functions.Consumer
import it.obtaria.galnemex.api.model.auth.PrimoAccessoResponse
import it.galnemex.q8.app.auth.access.AccessContract
import it.galnemex.q8.app.auth.signup.data_models.CardData

class AccessPrimoAccessoConsumer(
    val presenter: AccessContract.Presenter,
    val code: String,
    val callback: ((Boolean) -> Unit)?
) : Consumer<PrimoAccessoResponse> {
    override fun accept(response: PrimoAccessoResponse) {
        presenter.view?.showLoader(false)
        if (response.result == "OK")
            presenter.view?.goToInsertPhone(CardData(code))
        else if (response.result == "KO" && !response.webLink.isNullOrBlank())
            presenter.view?.goToWeb(response.webLink)
        else if (response.result == "KO" && response.errorCode == "ACC_PORTAL_INACTIVE")
            presenter.view?.goToConfirmEmail("")
        else if (response.result == "KO" && response.errorCode == "PAA01") {
            callback?.invoke(true)
            presenter.view?.goToSignIn(code)
        }
        else if (response.result == "KO")
            presenter.view?.showErrorToast(response.errorMsg ?: "")
    }
}
