/*
 * Keeps the disclaimer text under the payment choices in step with the checked radio button. It
 * loads the PayPal, card or bank transfer string from resources into tvDisclaimer.
 */
package app.pay.wallet.disclaimer

import android.widget.RadioGroup
import androidx.appcompat.widget.AppCompatTextView
import it.q8.app.clubq8.R
import it.galnemex.q8.app.main.pay.modals.wallet.step2.ChoosePaymentFragment

class PaymentMethodDisclaimerListener(private val paymentFragment: ChoosePaymentFragment) : RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(radioGroup : RadioGroup?, idCheck: Int) {
        // Any other id, including -1 when the group is cleared, leaves the current disclaimer
        // unchanged.
        when (idCheck) {
            R.id.rb_paypal ->
                paymentFragment.requireView().findViewById<AppCompatTextView>(R.id.tvDisclaimer).text =
                    paymentFragment.getString(R.string.recharge_disclaimer_paypal)
            R.id.rb_credit_card ->
                paymentFragment.requireView().findViewById<AppCompatTextView>(R.id.tvDisclaimer).text =
                    paymentFragment.getString(R.string.recharge_disclaimer_creditcard)
            R.id.rb_bank_transfer ->
                paymentFragment.requireView().findViewById<AppCompatTextView>(R.id.tvDisclaimer).text =
                    paymentFragment.getString(R.string.recharge_disclaimer_fabric)
        }
    }
}
