/*
 * Error handler whose only effect is to hide the loader. No message about the failure is shown.
 */
package app.main.pay.method.listeners

import io.reactivex.functions.Consumer
import it.galnemex.q8.app.main.pay.method.PaymentMethodContract

class HideLoaderConsumer(private val presenter: PaymentMethodContract.Presenter): Consumer<Throwable> {

    override fun accept(t: Throwable?) {
        presenter.view?.showLoader(false)
    }
}
