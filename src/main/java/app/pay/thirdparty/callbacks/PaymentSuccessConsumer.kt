/*
 * Success callback for the code abort that ignores the response body, hides the loader and
 * continues the flow. It calls onSuccess with the payment method's code and then onComplete, and
 * either callback is skipped when null.
 */
package app.pay.thirdparty.callbacks

import io.reactivex.functions.Consumer
import it.obtaria.galnemex.api.model.SimpleResponse
import it.galnemex.q8.app.main.pay.third_party.ThirdPartyMethodsContract
import it.obtaria.galnemex.api.enums.TipologiaMovimento

class PaymentSuccessConsumer(private val presenter: ThirdPartyMethodsContract.Presenter,
                             private val onSuccess: ((TipologiaMovimento) -> Unit)?,
                             private val onComplete: (() -> Unit)?) : Consumer<Any> {
    override fun accept(t: Any) {
        val resp = t as SimpleResponse?
        presenter.view?.showLoader(false)

        //Si continua il flusso
        onSuccess?.invoke(presenter.paymentMethod.methodCode)
        onComplete?.invoke()
    }

}
