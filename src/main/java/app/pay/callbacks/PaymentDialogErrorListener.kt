/*
 * Maps every Throwable, even a null one, to a plain onPaymentError() call on the fragment's
 * listener, when present.
 */
package app.pay.callbacks

import io.reactivex.functions.Consumer
import it.galnemex.q8.app.main.pay.PaymentDialogFragment

/**
  * Payment error listener
  * */
class PaymentDialogErrorListener(private val fragment: PaymentDialogFragment) : Consumer<Throwable> {

    override fun accept(t: Throwable?) {
        fragment.listener?.onPaymentError()
    }
}
