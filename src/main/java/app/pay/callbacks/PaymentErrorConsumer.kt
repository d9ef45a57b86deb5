/*
 * Turns any stream error into a payment error on the dialog's listener, ignoring the Throwable;
 * nothing happens if the listener is null.
 */
package app.pay.callbacks

import io.reactivex.functions.Consumer
import it.galnemex.q8.app.main.pay.PaymentDialogFragment

internal class PaymentErrorConsumer(private val dialog: PaymentDialogFragment) : Consumer<Throwable> {

    override fun accept(t: Throwable?) {
        dialog.listener?.onPaymentError()
    }
}
