/*
 * On success, asks the presenter to load the active payment code again; the response is cast but
 * not read.
 */
package app.handlers.home

import io.reactivex.functions.Consumer
import it.obtaria.galnemex.api.model.SimpleResponse
import it.galnemex.q8.app.main.MainContract

class ReloadOnSuccessConsumer(
    private val presenter: MainContract.Presenter
): Consumer<Any> {
    override fun accept(response: Any?) {
        response as SimpleResponse?
        presenter.loadActivePaymentCode()
    }
}
