/*
 * Handles a successful prepare response by hiding the main view's loader and passing the response
 * token, possibly null, to the optional callback.
 */
package app.handlers.home

import io.reactivex.functions.Consumer
import it.obtaria.galnemex.api.model.paymentcodes.BTPrepareResponse
import it.galnemex.q8.app.main.MainContract

class BTPrepareTokenConsumer(
    private val presenter: MainContract.Presenter,
    private val callback: ((String?) -> Unit)?
): Consumer<Any> {
    override fun accept(response: Any?) {
        response as BTPrepareResponse
        presenter.view?.showLoader(false)
        callback?.invoke(response.token)
    }
}
