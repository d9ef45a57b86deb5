/*
 * Click handler for the confirm button of the payment step: it reads which radio button in
 * rgPaymentChooser is checked, logs that choice to analytics, then starts the matching payment.
 * PayPal goes through the Braintree Drop-in UI, launched on the fragment's dropInClient. Card and
 * bank transfer call the presenter's startPayment directly with an empty nonce. The amount comes
 * from the fragment's rechargeAmount, which AmountConfirmListener sets when the amount step is
 * confirmed.
 */
package app.pay.wallet.disclaimer

import android.view.View
import android.widget.RadioGroup
import com.braintreepayments.api.DropInRequest
import com.braintreepayments.api.PayPalVaultRequest
import it.obtaria.galnemex.analytics.analytics.EventType
import it.obtaria.galnemex.analytics.analytics.StarQ8SdkAnalytics
import it.obtaria.galnemex.api.enums.MetodoPagamentoRicarica
import it.q8.app.clubq8.R
import it.galnemex.q8.app.main.pay.modals.wallet.step2.ChoosePaymentContract
import it.galnemex.q8.app.main.pay.modals.wallet.step2.ChoosePaymentFragment

class PaymentMethodClickListener(private val paymentFragment: ChoosePaymentFragment) : View.OnClickListener {

    override fun onClick(view : View?){
        // With no button checked the id is -1, so no branch runs and nothing is started.
        when (paymentFragment.requireView().findViewById<RadioGroup>(R.id.rgPaymentChooser).checkedRadioButtonId) {
            R.id.rb_paypal -> {

                //START TAGGING

                StarQ8SdkAnalytics.Analytics().logEvent(
                        EventType.ACTION,
                        "clubq8_app_ricarica",
                        mapOf(
                                Pair("ricarica_wallet_metodo_scelta", "paypal")
                        )
                )

                //END TAGGING

                val dropInRequest = DropInRequest().apply {
                    // PayPal request in vault mode, with locale code "IT".
                    val payPalVaultRequest = PayPalVaultRequest().apply {
                        localeCode = "IT"
                    }

                    // Card and Google Pay are turned off so the Drop-in sheet offers only PayPal.
                    setCardDisabled(true)
                    setGooglePayDisabled(true)

                    setPayPalRequest(payPalVaultRequest)
                }

                val dropInClient = paymentFragment.dropInClient

                dropInClient.launchDropIn(dropInRequest)
            }
            // rechargeAmount is turned into text and parsed back, so a value of 50 reaches
            // startPayment as 50.0. No nonce is needed on this path, hence the empty string.
            R.id.rb_credit_card -> {

                //START TAGGING

                StarQ8SdkAnalytics.Analytics().logEvent(
                        EventType.ACTION,
                        "clubq8_app_ricarica",
                        mapOf(
                                Pair("ricarica_wallet_metodo_scelta", "carta di credito")
                        )
                )

                //END TAGGING

                (paymentFragment.presenter as ChoosePaymentContract.Presenter).startPayment(
                    method = MetodoPagamentoRicarica.CARTA_CREDITO,
                    value = paymentFragment.rechargeAmount.toString().toDouble(),
                    nonce = ""
                )
            }
            R.id.rb_bank_transfer -> {

                //START TAGGING

                StarQ8SdkAnalytics.Analytics().logEvent(
                        EventType.ACTION,
                        "clubq8_app_ricarica",
                        mapOf(
                                Pair("ricarica_wallet_metodo_scelta", "fabrik")
                        )
                )

                //END TAGGING

                (paymentFragment.presenter as ChoosePaymentContract.Presenter).startPayment(
                    method = MetodoPagamentoRicarica.FABRICK,
                    value = paymentFragment.rechargeAmount.toString().toDouble(),
                    nonce = ""
                )
            }
        }
    }
}
