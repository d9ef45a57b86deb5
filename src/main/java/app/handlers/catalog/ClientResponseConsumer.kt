/*
 * Handles the client data returned for a session refresh in one of three ways. Any result other
 * than KO saves the user, updates the presenter and the shown points, and runs the callback. KO
 * with a token error code logs off through the SDK, and LogoutAction finishes the logout. Any
 * other KO shows the error message and runs the callback.
 */
package app.handlers.catalog

import io.reactivex.functions.Consumer
import it.obtaria.galnemex.StarQ8Sdk
import it.obtaria.galnemex.api.model.auth.ClientResponse
import it.galnemex.q8.app.main.catalog.CatalogContract.Presenter
import it.galnemex.q8.data.storage.Preferences

/**
 * Handles ClientResponse to refresh user session.
 */
class ClientResponseConsumer(
    private val presenter: Presenter,
    private val callback: (() -> Unit)?
) : Consumer<Any> {

    override fun accept(clientResponseObj: Any) {
        val clientResponse = clientResponseObj as ClientResponse
        if (!clientResponse.result.equals("KO")) {
            presenter.view?.showLoader(false)
            Preferences.saveUser(clientResponse)
            presenter.clientResponse = clientResponse
            clientResponse.saldoPunti?.let {
                presenter.view?.updatePoints(it.toInt())
            }
            callback?.invoke()
        } else if (clientResponse.result.equals("KO") &&
            (clientResponse.errorCode.equals("EXPIRED-TOKEN") ||
                    clientResponse.errorCode.equals("INVALID-TOKEN") ||
                    clientResponse.errorCode.equals("SCONOSCIUTO"))) {
            // The callback is not run on this path, and the loader is left for LogoutAction or
            // ErrorToastConsumer to stop.
            StarQ8Sdk.API().logoff().subscribe(LogoutAction(presenter), ErrorToastConsumer(presenter))
        } else {
            presenter.view?.showLoader(false)
            presenter.view?.showErrorToast(clientResponse.errorMsg)
            callback?.invoke()
        }
    }
}
