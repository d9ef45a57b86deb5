/*
 * Success handler for the PayPal token request: it hides the loader and passes the response's
 * result string, which may be null, to the optional callback.
 */
package app.handlers.home.spans

import io.reactivex.functions.Consumer
import it.obtaria.galnemex.api.model.paymentcharge.PayPalResponse
import it.galnemex.q8.app.main.home.HomeContract

internal class PayPalResponseConsumer(private val presenter : HomeContract.Presenter, private val onResult : ((String?) -> Unit)?) : Consumer<Any> {

    override fun accept(response: Any?) {
        response as PayPalResponse
        presenter.view?.showLoader(false)
        onResult?.invoke(response.result)
    }

}
