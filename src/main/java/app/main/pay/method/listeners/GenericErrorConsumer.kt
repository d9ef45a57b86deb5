/*
 * Handles a failed request by showing the view's generic error and then hiding the loader. The
 * throwable's content is ignored.
 */
package app.main.pay.method.listeners

import io.reactivex.functions.Consumer
import it.galnemex.q8.app.main.pay.method.PaymentMethodContract

class GenericErrorConsumer(private val presenter: PaymentMethodContract.Presenter): Consumer<Throwable> {

    override fun accept(t: Throwable?) {
        presenter.view?.showGenericError()
        presenter.view?.showLoader(false)
    }
}
