/*
 * On a successful response, hides the loader and opens the pay screen; the response is cast but
 * its content is never read.
 */
package app.handlers.home

import io.reactivex.functions.Consumer
import it.obtaria.galnemex.api.model.SimpleResponse
import it.galnemex.q8.app.main.MainContract

class GoToPayConsumer(
    private val presenter: MainContract.Presenter
): Consumer<Any> {
    override fun accept(response: Any?) {
        response as SimpleResponse?

        presenter.view?.showLoader(false)
        presenter.view?.goToQ8Pay()
    }
}
