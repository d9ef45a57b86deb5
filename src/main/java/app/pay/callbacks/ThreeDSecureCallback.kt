/*
 * Receives the Braintree 3-D Secure lookup result and either continues verification on the
 * dialog's activity or reports a payment error to the dialog's listener.
 */
package app.pay.callbacks

import com.braintreepayments.api.ThreeDSecureRequest
import com.braintreepayments.api.ThreeDSecureResult
import com.braintreepayments.api.ThreeDSecureResultCallback
import it.galnemex.q8.app.main.pay.PaymentDialogFragment

internal class ThreeDSecureCallback(
    private val dialog: PaymentDialogFragment,
    private val threeDSecureRequest: ThreeDSecureRequest
) : ThreeDSecureResultCallback {

    override fun onResult(threeDSecureResult: ThreeDSecureResult?, exception: Exception?) {
        // The exception is never inspected: only a null result leads to the error path, and
        // requireActivity throws if the dialog is no longer attached.
        if (threeDSecureResult != null)
            dialog.threeDSecureClient.continuePerformVerification(dialog.requireActivity(), threeDSecureRequest, threeDSecureResult)

        else
            dialog.listener?.onPaymentError()
    }
}
