/*
 * Copies the card code displayed in the fragment's txtCardCode view to the clipboard.
 */
package app.main.foryou.detail.callbacks

import android.view.View
import android.widget.TextView

import it.q8.app.clubq8.R
import it.galnemex.q8.app.main.foryou.detail.PromoDetailFragment

class CopyCardCodeClickListener(
    private val promoDetailFragment: PromoDetailFragment
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // requireView throws IllegalStateException when the fragment has no view.
        promoDetailFragment.copyToClipboard(text = promoDetailFragment.requireView().findViewById<TextView>(R.id.txtCardCode).text)
    }
}
