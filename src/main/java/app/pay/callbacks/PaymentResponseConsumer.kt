/*
 * Handles the payment-code response for a PaymentDialogFragment. A KO result, a blank code or a
 * missing expiry is reported as an error to the dialog's listener. Otherwise the listener gets the
 * amount, QR code and expiry, and the payment is saved as the last one. The method, token,
 * movement type and card details are read from the dialog, so they must be set before the response
 * arrives.
 */
package app.pay.callbacks

import io.reactivex.functions.Consumer
import it.obtaria.galnemex.api.model.paymentcodes.CodicePagamentoResponse
import it.galnemex.q8.app.main.pay.PaymentDialogFragment
import it.galnemex.q8.data.models.LastPaymentData
import it.galnemex.q8.data.storage.Preferences
import it.galnemex.q8.ext.toString
import java.util.Calendar

internal class PaymentResponseConsumer(private val dialog: PaymentDialogFragment, private val saveGPayUsage: Boolean) : Consumer<CodicePagamentoResponse> {

    override fun accept(response: CodicePagamentoResponse) {
        // Only the exact string KO counts as a failure, and the backend error message is passed
        // along with it.
        if (response.result == "KO") {
            dialog.listener?.onPaymentError(response.errorMsg)

        } else {
            val emvcoCode = response.value
            // Both the code and its end of validity are required, because the success callback
            // needs a QR code and an expiry time; a code made only of spaces also counts as
            // missing.
            if (emvcoCode.codice.isNullOrBlank() || emvcoCode.dataFineValidita == null) {
                dialog.listener?.onPaymentError()

            } else {
                // When the flag is set, today's date is stored as day, abbreviated month and year,
                // or as an empty string if formatting yields null.
                if (saveGPayUsage)
                    Preferences.gPayUsage = Calendar.getInstance().time.toString("dd MMM yyyy").orEmpty()

                // A missing authorised amount becomes 0, and this same value is both reported and
                // saved.
                val movementAmount = emvcoCode.importoAutorizzato?.toInt() ?: 0
                // The listener is notified before the last payment is saved.
                dialog.listener?.onPaymentSuccess(
                    movementAmount,
                    dialog.methodEnum,
                    dialog.paymentToken,
                    qrCode = emvcoCode.codice,
                    validUntil = emvcoCode.dataFineValidita.time
                )

                // The stored entry copies the dialog's movement type, method, token and card data,
                // with the flag set to true.
                Preferences.saveLastPayment(
                    LastPaymentData(
                        movementAmount,
                        dialog.tipologiaMovimento,
                        dialog.methodEnum,
                        dialog.paymentToken,
                        true,
                        dialog.cardType,
                        dialog.cardLabel
                    )
                )
            }
        }
    }
}
