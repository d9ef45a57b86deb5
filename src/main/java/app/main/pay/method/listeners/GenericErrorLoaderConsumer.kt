/*
 * Handles a failed request by showing the generic error and then hiding the loader, in the same
 * order as GenericErrorConsumer.
 */
package app.main.pay.method.listeners

import io.reactivex.functions.Consumer
import it.galnemex.q8.app.main.pay.method.PaymentMethodContract

class GenericErrorLoaderConsumer(private val presenter: PaymentMethodContract.Presenter): Consumer<Throwable> {

    override fun accept(t: Throwable?) {
        presenter.view?.showGenericError()
        presenter.view?.showLoader(false)
    }
}
