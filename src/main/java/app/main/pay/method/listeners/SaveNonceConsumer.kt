/*
 * Handles the server's answer to saving a Braintree payment method nonce. On success it shows a
 * confirmation toast, records the new card or PayPal account as the pending selection, and reloads
 * the methods via getPaymentMethods. On a KO result it shows the server's error message instead.
 */
package app.main.pay.method.listeners

import com.braintreepayments.api.CardNonce
import com.braintreepayments.api.PayPalAccountNonce
import com.braintreepayments.api.PaymentMethodNonce
import io.reactivex.functions.Consumer
import it.obtaria.galnemex.api.model.paymentcodes.MetodoPagamentoResponse
import it.q8.app.clubq8.R
import it.galnemex.q8.app.main.pay.method.PaymentMethodContract
import it.galnemex.q8.app.main.pay.method.models.PaymentMethod

class SaveNonceConsumer(private val presenter: PaymentMethodContract.Presenter,
                        private val nonce: PaymentMethodNonce): Consumer<Any> {

    override fun accept(obj: Any?) {
        val response = obj as MetodoPagamentoResponse

        if (response.result != "KO" ) {
            val message = presenter.view?.getStringFromResource(R.string.add_payment_confirm_label)
            // No toast is shown when no view is attached, because the message is then null.
            message?.let {
                presenter.view?.showGreenToast(it)
            }

            // Remember the newly added method so it can be selected once the list is reloaded
            if (nonce is CardNonce) {
                // The card details are taken from the nonce so that the saved card can be matched
                // among the reloaded methods.
                presenter.pendingSelection = PaymentMethodContract.SavedCard(type = nonce.cardType,
                                                    lastFour = nonce.lastFour,
                                                    expirationMonth = nonce.expirationMonth,
                                                    expirationYear = nonce.expirationYear)
            } else if (nonce is PayPalAccountNonce) {
                presenter.pendingSelection = PaymentMethod.PayPal()
            }

            // The reload runs after every successful save. Nonce types other than card or PayPal
            // leave pendingSelection unchanged.
            presenter.getPaymentMethods()
        } else {
            presenter.view?.showErrorToast(response.errorMsg)
        }
    }
}
