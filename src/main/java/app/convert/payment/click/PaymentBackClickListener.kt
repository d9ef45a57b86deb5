/*
 * Sends the outer convert pager back to the bonus step at index 1, with animation, when back is
 * tapped on the payment step.
 */
package app.convert.payment.click

import android.view.View
import it.q8.app.clubq8.R
import it.galnemex.q8.app.main.other.convert.ConvertModal
import it.galnemex.q8.app.main.other.convert.step3.ConvertChoosePaymentFragment
import it.galnemex.q8.widgets.ClickableViewPager

class PaymentBackClickListener(private val fragment: ConvertChoosePaymentFragment) :
    View.OnClickListener {

    /**
     * This needs a ConvertModal parent, otherwise the !! throws.
     */
    override fun onClick(v: View?) {
        (fragment.parentFragment as? ConvertModal)?.requireView()
            ?.findViewById<ClickableViewPager>(R.id.vpRechargeWallet)!!
            .setCurrentItem(1, true)
    }

}
