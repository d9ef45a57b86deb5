/*
 * Expands the payment step's disclaimer on tap. The read-more link is hidden but keeps its layout
 * space, and the disclaimer text may then use unlimited lines.
 */
package app.convert.payment.click

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import it.q8.app.clubq8.R
import it.galnemex.q8.app.main.other.convert.step3.ConvertChoosePaymentFragment

class DisclaimerExpandClickListener(private val fragment: ConvertChoosePaymentFragment) :
    View.OnClickListener {

    override fun onClick(v: View?) {
        fragment.requireView().findViewById<AppCompatTextView>(R.id.tvDisclaimerReadMore).visibility =
            View.INVISIBLE
        fragment.requireView().findViewById<AppCompatTextView>(R.id.tvDisclaimer).maxLines =
            Int.MAX_VALUE
    }

}
