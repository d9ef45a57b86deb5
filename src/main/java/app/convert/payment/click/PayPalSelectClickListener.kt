/*
 * Handles a tap on the PayPal option of the payment step, the mirror image of the credit card
 * listener.
 */
package app.convert.payment.click

import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import it.q8.app.clubq8.R
import it.galnemex.q8.app.main.other.convert.step3.ConvertChoosePaymentFragment

class PayPalSelectClickListener(private val fragment: ConvertChoosePaymentFragment) :
    View.OnClickListener {

    companion object {
        val DEFAULT_INDEX = 0
    }

    override fun onClick(v: View?) {
        // The selection changes only from index 0. It stores cardMethodId, which
        // PaymentSubmitClickListener treats as the non-default PayPal path, and turns the PayPal
        // icon on and the card icon off.
        if (fragment.selectedIndex == DEFAULT_INDEX) {
            fragment.selectedIndex = fragment.cardMethodId
            fragment.requireView().findViewById<ImageView>(R.id.imgCreditCard)
                .setImageResource(R.drawable.credit_card_off)
            fragment.requireView().findViewById<ImageView>(R.id.imgPaypal)
                .setImageResource(R.drawable.pay_pal_on)
        }
        // The disclaimer text is refreshed on every click, even when PayPal was already selected.
        fragment.requireView().findViewById<AppCompatTextView>(R.id.tvDisclaimer).text =
            fragment.getString(R.string.recharge_disclaimer_paypal)
    }

}
