/*
 * Treats a failed request as non-blocking: the error is dropped and the presenter reloads the
 * active payment code.
 */
package app.main.pay.method.listeners

import io.reactivex.functions.Consumer
import it.galnemex.q8.app.main.pay.method.PaymentMethodContract

class PresenterErrorConsumer(private val presenter: PaymentMethodContract.Presenter): Consumer<Throwable> {

    override fun accept(t: Throwable?) {
        presenter.loadActivePaymentCode()

    }
}
