/*
 * On click, reports false to the modal's optional result callback with its payment data and
 * codeMode flag, then dismisses the modal.
 */
package app.main.pay.listeners

import android.view.View
import it.galnemex.q8.app.main.pay.modals.LastPaymentModal

class LastPaymentNoListener(private val modal: LastPaymentModal) : View.OnClickListener {
    override fun onClick(view: View?) {
        modal.resultCallback?.invoke(false, modal.paymentData, modal.codeMode)
        modal.dismiss()
    }
}
