/*
 * Handles the user profile response in three cases. Any result other than KO saves the user,
 * updates the profile view and runs the optional callback. A KO with an expired, invalid or
 * unknown token code logs off, ending in LogoutAction or LoadErrorConsumer. Any other KO toasts
 * the message and still runs the callback.
 */
package app.handlers.home.spans

import io.reactivex.functions.Consumer
import it.obtaria.galnemex.StarQ8Sdk
import it.obtaria.galnemex.api.model.auth.ClientResponse
import it.galnemex.q8.app.main.home.HomeContract
import it.galnemex.q8.data.storage.Preferences

class UserResponseConsumer
    (private val presenter: HomeContract.Presenter, private val onSuccess: (() -> Unit)?)
    : Consumer<Any> {

    override fun accept(response: Any?) {
        response as ClientResponse
        when {
            // Checked first, so a null result also counts as success.
            response.result != "KO" -> {
                presenter.view?.showLoader(false)
                Preferences.saveUser(response)
                presenter.view?.updateProfileData(response)
                onSuccess?.invoke()
            }
            // An invalid or expired session logs the user off
            response.result == "KO" && (response.errorCode == "EXPIRED-TOKEN" || response.errorCode == "INVALID-TOKEN" || response.errorCode == "SCONOSCIUTO") -> StarQ8Sdk.API()
                .logoff()
                .subscribe(
                    LogoutAction(presenter),
                    LoadErrorConsumer(presenter)
                )
            else -> {
                presenter.view?.showLoader(false)
                presenter.view?.showErrorToast(response.errorMsg)
                // onSuccess also runs after this plain error, so the caller goes on even when the
                // load failed.
                onSuccess?.invoke()
            }

        }
    }

}
