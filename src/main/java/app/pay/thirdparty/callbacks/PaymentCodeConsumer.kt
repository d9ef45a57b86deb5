/*
 * Checks whether a payment code is still pending before the payment flow goes on. With a null
 * response or an empty codice, it hides the loader, runs onSuccess with the method code and then
 * runs onComplete. Otherwise it first aborts the code through the SDK. The abort's success
 * consumer then continues the same flow, while an abort failure shows a generic error.
 */
package app.pay.thirdparty.callbacks

import io.reactivex.functions.Consumer
import it.obtaria.galnemex.StarQ8Sdk
import it.obtaria.galnemex.api.model.paymentcodes.CodicePagamentoResponse
import it.galnemex.q8.app.main.pay.third_party.ThirdPartyMethodsContract
import it.obtaria.galnemex.api.enums.TipologiaMovimento

class PaymentCodeConsumer(private val presenter: ThirdPartyMethodsContract.Presenter,
                          private val onSuccess: ((TipologiaMovimento) -> Unit)?,
                          private val onComplete: (() -> Unit)?) : Consumer<Any> {
    override fun accept(t: Any) {
        val resp = t as CodicePagamentoResponse?
        if (resp?.value?.codice.isNullOrEmpty()) {

            presenter.view?.showLoader(false)
            //Si continua il flusso
            onSuccess?.invoke(presenter.paymentMethod.methodCode)
            onComplete?.invoke()
        } else {
            val amountsObservable = StarQ8Sdk.API().annullaCodicePagamento()
            amountsObservable.subscribe(
                        PaymentSuccessConsumer(presenter, onSuccess, onComplete),
                        ErrorLoaderConsumer(presenter)
                    )
        }
    }
}
