/*
 * Click handler that removes the payment method held by the remove-payment modal. Google Pay and
 * PostePay are switched off locally through Preferences, reported to the listener as removed at
 * once, and the modal is dismissed. Any other method is removed through the SDK by its token, with
 * the outcome handled by the success and error consumers.
 */
package app.main.pay.listeners

import android.view.View
import it.obtaria.galnemex.StarQ8Sdk
import it.galnemex.q8.app.main.pay.method.models.PaymentMethod
import it.galnemex.q8.app.main.pay.modals.RemovePaymentModal
import it.galnemex.q8.data.storage.Preferences

class RemovePaymentClickListener(val modal: RemovePaymentModal) : View.OnClickListener {

    override fun onClick(v: View?) {

        val method = modal.method

        when (method) {
            is PaymentMethod.GooglePay -> {

                //remove GPay pref
                Preferences.changeGPayPref(false)

                //notify parent
                modal.listener?.onRemoveSuccess()

                modal.dismiss()
            }
            is PaymentMethod.PostePay -> {

                //remove PPay pref
                Preferences.changePPayPref(false)

                //notify parent
                modal.listener?.onRemoveSuccess()

                modal.dismiss()
            }
            else -> {
                // The loader stays visible until one of the two consumers hides it.
                modal.showLoader(true)

                val tokenizzato = method.token

                StarQ8Sdk.API()
                    .rimuoviMetodoPagamento(tokenizzato)
                    .subscribe(
                        RemovePaymentSuccessConsumer(modal)
                        , RemovePaymentErrorConsumer(modal)
                    )
            }
        }
    }
}
