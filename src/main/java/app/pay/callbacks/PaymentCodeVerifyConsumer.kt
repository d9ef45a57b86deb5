/*
 * Handles the payment-code reply after verification, with an extra 3-D Secure branch. A KO result
 * with errorCode 3DS_REQUIRED passes errorMsg to verify3DSecure; any other KO reports both
 * errorMsg and errorCode. Any non-KO result counts as success only with a non-blank codice and a
 * non-null dataFineValidita, which notifies the listener and then saves the payment as the last
 * one.
 */
package app.pay.callbacks

import io.reactivex.functions.Consumer
import it.obtaria.galnemex.api.model.paymentcodes.CodicePagamentoResponse
import it.galnemex.q8.app.main.pay.PaymentDialogFragment
import it.galnemex.q8.data.models.LastPaymentData
import it.galnemex.q8.data.storage.Preferences

class PaymentCodeVerifyConsumer(private val fragment: PaymentDialogFragment) : Consumer<CodicePagamentoResponse> {

    override fun accept(response: CodicePagamentoResponse) {
        if (response.result == "KO") {
            if (response.errorCode == "3DS_REQUIRED") {
                // errorMsg must be non-null here, or !! throws before verification starts.
                fragment.verify3DSecure(response.errorMsg!!)
            } else {
                fragment.listener?.onPaymentError(response.errorMsg, response.errorCode)
            }
        } else {
            val value = response.value
            if (value.codice.isNullOrBlank().not() && value.dataFineValidita != null) {
                val amount = value.importoAutorizzato?.toInt() ?: 0
                fragment.apply {
                    listener?.onPaymentSuccess(
                            amount, methodEnum, paymentToken, null,
                            value.codice, value.dataFineValidita.time)
                    Preferences.saveLastPayment(LastPaymentData(
                            amount, tipologiaMovimento, methodEnum, paymentToken,
                            false, cardType, cardLabel
                    ))
                }
            } else {
                fragment.listener?.onPaymentError()
            }
        }
    }
}
