/*
 * Routes the splash flow from a SimpleResponse. "OK" continues to the next screen, and "KO"
 * branches on errorCode to the maintenance, obsolete or new-version screens.
 */
package app.splash.listeners

import io.reactivex.functions.Consumer

import it.obtaria.galnemex.api.model.SimpleResponse
import it.galnemex.q8.app.splash.SplashContract

class SimpleResponseConsumer(private val presenter: SplashContract.Presenter) : Consumer<SimpleResponse> {
    override fun accept(response: SimpleResponse) {
        // A result other than "OK" or "KO", null included, leaves the splash where it is.
        when (response.result) {
            "OK" -> presenter.goNextScreen()
            "KO" -> {
                // For example, KO with "maintenance" opens the maintenance screen, while KO with
                // an unlisted code acts like OK.
                when (response.errorCode) {
                    "maintenance" -> presenter.view?.goToMaintenance()
                    "obsolete" -> presenter.view?.goToObsolete()
                    "newVersionAvailable" -> presenter.view?.goToNewVersion()
                    else -> presenter.goNextScreen()
                }
            }
            else -> {}
        }
    }
}
