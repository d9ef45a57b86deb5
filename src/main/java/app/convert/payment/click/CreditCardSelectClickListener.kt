/*
 * Handles a tap on the credit card option of the payment step by updating the fragment's
 * selectedIndex, both method icons and the disclaimer text.
 */
package app.convert.payment.click

import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import it.q8.app.clubq8.R
import it.galnemex.q8.app.main.other.convert.step3.ConvertChoosePaymentFragment

class CreditCardSelectClickListener(private val fragment: ConvertChoosePaymentFragment) :
    View.OnClickListener {

    companion object {
        val DEFAULT_INDEX = 0
    }

    override fun onClick(v: View?) {
        // The selection changes only when the stored index equals cardMethodId. It resets to 0,
        // which PaymentSubmitClickListener reads as credit card, and shows the card icon on and
        // PayPal off.
        if (fragment.selectedIndex == fragment.cardMethodId) {
            fragment.selectedIndex = DEFAULT_INDEX
            fragment.requireView().findViewById<ImageView>(R.id.imgCreditCard)
                .setImageResource(R.drawable.credit_card_on)
            fragment.requireView().findViewById<ImageView>(R.id.imgPaypal)
                .setImageResource(R.drawable.pay_pal_off)
        }
        // The disclaimer text is set on every click, even when the selection did not change.
        fragment.requireView().findViewById<AppCompatTextView>(R.id.tvDisclaimer).text =
            fragment.getString(R.string.recharge_disclaimer_creditcard)
    }

}
