/*
 * Click listener that closes the remove-payment modal without removing anything.
 */
package app.main.pay.listeners

import android.view.View
import it.galnemex.q8.app.main.pay.modals.RemovePaymentModal

class RemovePaymentCancelListener(val modal: RemovePaymentModal) : View.OnClickListener {

    override fun onClick(v: View?) {

        modal.dismiss()
    }
}
