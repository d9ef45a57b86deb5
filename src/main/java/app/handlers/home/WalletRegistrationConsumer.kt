/*
 * Stores the reloaded user profile and then tells the view that the wallet check is done.
 */
package app.handlers.home

import io.reactivex.functions.Consumer
import it.obtaria.galnemex.api.model.auth.ClientResponse
import it.galnemex.q8.app.main.MainContract
import it.galnemex.q8.data.storage.Preferences

class WalletRegistrationConsumer(
    private val presenter: MainContract.Presenter
): Consumer<Any> {
    override fun accept(response: Any?) {
        response as ClientResponse
        presenter.view?.showLoader(false)

        // Any result other than KO, null included, saves the user, and walletChecked runs in both
        // cases.
        if (response.result != "KO") {
            Preferences.saveUser(response)
        }

        presenter.view?.walletChecked()
    }
}
