/*
 * Reports a failed request by hiding the loader and showing a toast with the throwable's localized
 * message, which may be null.
 */
package app.main.pay.method.listeners

import io.reactivex.functions.Consumer
import it.galnemex.q8.app.main.pay.method.PaymentMethodContract

class ErrorToastConsumer(private val presenter: PaymentMethodContract.Presenter): Consumer<Throwable> {

    override fun accept(t: Throwable?) {
        presenter.view?.showLoader(false)
        presenter.view?.showErrorToast(t?.localizedMessage)
    }
}
