/*
 * Expands the disclaimer on the payment-choice screen when read-more is clicked, hiding the
 * read-more label and removing the disclaimer text's line limit so the full text shows.
 */
package app.pay.wallet.disclaimer

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import it.q8.app.clubq8.R
import it.galnemex.q8.app.main.pay.modals.wallet.step2.ChoosePaymentFragment

class DisclaimerExpandListener(val choosePaymentFragment: ChoosePaymentFragment) :
    View.OnClickListener {

    override fun onClick(view: View?) {
        // INVISIBLE keeps the label's space in the layout, unlike GONE.
        choosePaymentFragment.requireView()
            .findViewById<AppCompatTextView>(R.id.tvDisclaimerReadMore).visibility = View.INVISIBLE
        choosePaymentFragment.requireView()
            .findViewById<AppCompatTextView>(R.id.tvDisclaimer).maxLines = Integer.MAX_VALUE
    }
}
