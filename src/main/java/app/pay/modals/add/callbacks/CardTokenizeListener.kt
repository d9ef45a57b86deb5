/*
 * Handles the card tokenization result: a nonce is passed with the label to the modal's listener
 * and the modal closes, while no nonce reports a generic error string.
 */
package app.pay.modals.add.callbacks

import com.braintreepayments.api.CardNonce
import com.braintreepayments.api.CardTokenizeCallback
import it.q8.app.clubq8.R
import it.galnemex.q8.app.main.pay.modals.add.AddPaymentModal

class CardTokenizeListener(private val modal: AddPaymentModal, private val label: String) : CardTokenizeCallback {
    override fun onResult(nonce: CardNonce?, error: Exception?) {
        if (nonce != null) {
            modal.listener.nonceCreated(nonce, label)
            modal.dismiss()
        } else {
            //mostro un errore generico
            val error = modal.getString(R.string.ops)
            // In this branch the modal stays open, and the error parameter's details are not
            // forwarded.
            modal.listener.errorReceived(error)
        }
    }
}
