/*
 * Error callback for the pending-code check that treats a failure like no pending code: it hides
 * the loader, still runs onSuccess with the payment method's code and then runs onComplete, so the
 * flow continues.
 */
package app.pay.thirdparty.callbacks

import io.reactivex.functions.Consumer
import it.galnemex.q8.app.main.pay.third_party.ThirdPartyMethodsContract
import it.obtaria.galnemex.api.enums.TipologiaMovimento

class PaymentCodeErrorConsumer(private val presenter: ThirdPartyMethodsContract.Presenter,
                               private val onSuccess: ((TipologiaMovimento) -> Unit)?,
                               private val onComplete: (() -> Unit)?) : Consumer<Any> {
    override fun accept(t: Any) {
        val throwable = t as Throwable

        val view = presenter.view
        view?.showLoader(false)
        //Si continua il flusso
        onSuccess?.invoke(presenter.paymentMethod.methodCode)
        onComplete?.invoke()
    }
}
