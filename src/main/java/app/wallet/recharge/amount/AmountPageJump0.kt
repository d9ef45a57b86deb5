/*
 * Click handler that smooth-scrolls the vpAmounts pager to the page stored at index 0 of
 * hundredsIndexes, which must hold at least one entry.
 */
package app.wallet.recharge.amount

import android.view.View
import androidx.viewpager.widget.ViewPager
import it.q8.app.clubq8.R
import it.galnemex.q8.app.main.pay.modals.wallet.step1.ChooseAmountFragment

class AmountPageJump0(val amountFragment : ChooseAmountFragment, val hundredsIndexes : ArrayList<Int>) : View.OnClickListener {
    override fun onClick(view: View?) {

        amountFragment.requireView().findViewById<ViewPager>(R.id.vpAmounts).setCurrentItem(
                hundredsIndexes[0],
                true
        )
    }
}
