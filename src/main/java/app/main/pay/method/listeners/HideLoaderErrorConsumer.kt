/*
 * Error handler that just hides the loader. The throwable is discarded and the user sees no
 * message.
 */
package app.main.pay.method.listeners

import io.reactivex.functions.Consumer
import it.galnemex.q8.app.main.pay.method.PaymentMethodContract

class HideLoaderErrorConsumer(private val presenter: PaymentMethodContract.Presenter): Consumer<Throwable> {

    override fun accept(t: Throwable?) {
        presenter.view?.showLoader(false)
    }
}
