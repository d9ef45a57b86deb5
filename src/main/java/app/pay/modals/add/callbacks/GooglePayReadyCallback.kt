/*
 * Runs once Google Pay readiness is known. If ready, it adds a Google Pay entry to the modal's
 * list, built from two string resources and the Google Pay icon and bound to a
 * GooglePayAddedAction. In every case it then hides the activity loader and makes the modal's view
 * visible.
 */
package app.pay.modals.add.callbacks

import android.content.Context
import android.view.View
import com.braintreepayments.api.GooglePayIsReadyToPayCallback
import it.q8.app.clubq8.R
import it.galnemex.q8.app.MainActivity
import it.galnemex.q8.app.main.pay.modals.add.AddPaymentModal
import it.galnemex.q8.app.main.pay.modals.add.GooglePayAddedAction

class GooglePayReadyCallback(private val modal : AddPaymentModal, private val context: Context) : GooglePayIsReadyToPayCallback {
    override fun onResult(isReadyToPay: Boolean, error: Exception?) {
        if (isReadyToPay) {
            val text = modal.getString(R.string.add_payment_google_title)
            val text2 = modal.getString(R.string.add_payment_google_label)


            // Only the readiness flag decides whether the entry is added; the error argument is
            // never read.
            modal.addPaymentElement(
                modal.createListElement(
                    context,
                    text,
                    text2,
                    R.drawable.ic_gpay,
                    GooglePayAddedAction(modal)
                )
            )
        }

        //rimuovo il loader
        (modal.activity as? MainActivity)?.showLoader(false)
        //rendo visibile la view
        modal.view?.visibility = View.VISIBLE
    }
}
