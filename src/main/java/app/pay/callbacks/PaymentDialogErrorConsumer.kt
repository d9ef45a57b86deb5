/*
 * Turns any stream error into onPaymentError() with no details; a null listener makes it a no-op.
 */
package app.pay.callbacks

import io.reactivex.functions.Consumer
import it.galnemex.q8.app.main.pay.PaymentDialogFragment

class PaymentDialogErrorConsumer(private val fragment: PaymentDialogFragment) : Consumer<Throwable> {

    override fun accept(error: Throwable) {
        fragment.listener?.onPaymentError()
    }
}
