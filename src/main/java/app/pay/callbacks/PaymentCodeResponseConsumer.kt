/*
 * Turns the server reply for a payment code into a PaymentDialogFragment listener call. A KO
 * result reports errorMsg. Otherwise success needs a non-blank codice and a non-null
 * dataFineValidita, else a bare onPaymentError() follows. On success the listener gets the amount
 * and code first, then the same amount, method, token and card details are stored as the last
 * payment.
 */
package app.pay.callbacks

import io.reactivex.functions.Consumer
import it.obtaria.galnemex.api.model.paymentcodes.CodicePagamentoResponse
import it.galnemex.q8.app.main.pay.PaymentDialogFragment
import it.galnemex.q8.data.models.LastPaymentData
import it.galnemex.q8.data.storage.Preferences

class PaymentCodeResponseConsumer(private val fragment: PaymentDialogFragment) :
    Consumer<CodicePagamentoResponse> {

    override fun accept(response: CodicePagamentoResponse) {
        if (response.result == "KO") {
            fragment.listener?.onPaymentError(response.errorMsg)
        } else {
            val value = response.value
            if (value.codice.isNullOrBlank().not() && value.dataFineValidita != null) {
                // A missing importoAutorizzato becomes 0 rather than failing.
                val amount = value.importoAutorizzato?.toInt() ?: 0
                fragment.listener?.onPaymentSuccess(
                    amount, fragment.methodEnum,
                    fragment.paymentToken, null,
                    value.codice,
                    value.dataFineValidita.time
                )
                Preferences.saveLastPayment(
                    LastPaymentData(
                        amount, fragment.tipologiaMovimento, fragment.methodEnum,
                        fragment.paymentToken, false, fragment.cardType, fragment.cardLabel
                    )
                )

            } else {
                fragment.listener?.onPaymentError()
            }
        }
    }
}
