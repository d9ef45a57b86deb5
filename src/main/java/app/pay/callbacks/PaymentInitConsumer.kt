/*
 * Checks the payment-initialisation reply and, when usable, stores its data on
 * PaymentDialogFragment before calling next. Only a result of exactly OK proceeds; any other value
 * reports errorMsg and errorCode.
 */
package app.pay.callbacks

import io.reactivex.functions.Consumer
import it.obtaria.galnemex.api.model.paymentcodes.InizializzaCodicePagamentoResponse
import it.galnemex.q8.app.main.pay.PaymentDialogFragment
import it.galnemex.q8.app.main.pay.method.models.PaymentMethodEnum

class PaymentInitConsumer(
    private val fragment: PaymentDialogFragment,
    private val next: () -> Unit
) :
    Consumer<InizializzaCodicePagamentoResponse> {

    override fun accept(response: InizializzaCodicePagamentoResponse?) {
        if (response!!.result == "OK") {
            // A null value or blank cro stops the flow with a bare onPaymentError(), and next is
            // never called.
            if (response.value?.cro.isNullOrBlank().not()) {
                fragment.shopCode = response.value.cro
                if (fragment.methodEnum == PaymentMethodEnum.POSTEPAY && response.value.token != null) {
                    fragment.requestData = response.value.token
                }
                next()
            } else {
                fragment.listener?.onPaymentError()
            }
        } else {
            fragment.listener?.onPaymentError(response.errorMsg, response.errorCode)
        }
    }

}
