/*
 * Handles a failed request by hiding the loader first and then showing the generic error. The
 * throwable's content is not used.
 */
package app.main.pay.method.listeners

import io.reactivex.functions.Consumer
import it.galnemex.q8.app.main.pay.method.PaymentMethodContract

class GenericErrorHideLoaderConsumer(private val presenter: PaymentMethodContract.Presenter): Consumer<Throwable> {

    override fun accept(t: Throwable?) {
        presenter.view?.showLoader(false)
        presenter.view?.showGenericError()
    }
}
