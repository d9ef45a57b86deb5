/*
 * When the earlier request fails, hides the loader and still requests a Braintree token, so the
 * flow continues.
 */
package app.main.pay.method.listeners

import io.reactivex.functions.Consumer
import it.galnemex.q8.app.main.pay.method.PaymentMethodContract

class RequestFailureConsumer(private val presenter: PaymentMethodContract.Presenter): Consumer<Throwable> {

    override fun accept(t: Throwable?) {
        presenter.view?.showLoader(false)
        presenter.requestBraintreeToken()
    }
}
