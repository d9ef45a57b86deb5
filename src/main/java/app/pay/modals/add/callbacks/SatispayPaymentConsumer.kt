/*
 * Starts the Satispay pre-authorized payment flow from a server response that carries a token. A
 * URI built from the modal's Satispay scheme, the "generic" value and the token is checked against
 * the modal's Satispay package. The payment activity is launched only if that request is valid and
 * some activity can handle an ACTION_VIEW intent for the URI. The result comes back to the modal
 * under its Satispay request code.
 */
package app.pay.modals.add.callbacks

import android.content.Intent
import io.reactivex.functions.Consumer
import it.obtaria.galnemex.api.model.paymentcodes.MetodoPagamentoResponse
import it.q8.app.clubq8.R
import it.galnemex.q8.app.MainActivity
import it.galnemex.q8.app.main.pay.modals.add.AddPaymentModal
import payments.satispay.intent.SatispayIntentHelper

/**
 * [Consumer] sul token Satispay ottenuto dal server per salvare il metodo di pagamento
 */
class SatispayPaymentConsumer(private val modal: AddPaymentModal) : Consumer<Any> {
    override fun accept(response: Any?) {
        // The cast throws if the response is not a MetodoPagamentoResponse.
        val token = (response as MetodoPagamentoResponse).metodoPagamento.token

        //faccio partire il check se Satispay è installato
        val checkIntent =
            SatispayIntentHelper.uriForPreAuthorizedPayment(modal.satispayScheme, "generic", token)
        val apiStatus =
            SatispayIntentHelper.getApiStatus(modal.requireContext(), modal.satispayPackage, checkIntent)
        // An invalid status shows the Satispay-specific error toast. An intent that no activity
        // can handle shows the generic error.
        if (apiStatus.isValidRequest) {
            val watchingIntent = SatispayIntentHelper.uriForPreAuthorizedPayment(
                modal.satispayScheme,
                "generic",
                token
            )
            val intent = Intent(Intent.ACTION_VIEW).setData(watchingIntent)
            if (SatispayIntentHelper.isIntentSafe(modal.requireContext(), intent)) {
                modal.startActivityForResult(intent, modal.satispayRequestCode)
            } else {
                (modal.activity as? MainActivity)?.showGenericError()
            }
        } else {
            (modal.activity as? MainActivity)?.showErrorToast(modal.getString(R.string.add_payment_satispay_generic_error))
        }
    }
}
