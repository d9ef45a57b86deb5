/*
 * After a simple response, hides the loader and asks the presenter for a new pay token;
 * PaymentCodeResponseConsumer uses it after cancelling a code.
 */
package app.main.other.listeners

import io.reactivex.functions.Consumer
import it.obtaria.galnemex.api.model.SimpleResponse
import it.galnemex.q8.app.main.other.OtherContract

class SimpleResponseReloadConsumer(private val presenter: OtherContract.Presenter) : Consumer<SimpleResponse> {

    override fun accept(t: SimpleResponse?) {
        presenter.view?.showLoader(false)
        presenter.loadPayToken()
    }
}
