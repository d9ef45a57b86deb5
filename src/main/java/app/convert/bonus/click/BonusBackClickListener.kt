/*
 * Returns the convert flow to its first page: tapping back on the bonus step animates the parent
 * modal's pager to index 0.
 */
package app.convert.bonus.click

import android.view.View
import it.q8.app.clubq8.R
import it.galnemex.q8.app.main.other.convert.ConvertModal
import it.galnemex.q8.app.main.other.convert.step2.ChooseBonusFragment
import it.galnemex.q8.widgets.ClickableViewPager

class BonusBackClickListener(private val fragment: ChooseBonusFragment) : View.OnClickListener {

    /**
     * The parent fragment must be a ConvertModal, otherwise the !! throws a NullPointerException.
     */
    override fun onClick(v: View?) {
        (fragment.parentFragment as? ConvertModal)?.requireView()
            ?.findViewById<ClickableViewPager>(R.id.vpRechargeWallet)!!
            .setCurrentItem(0, true)
    }

}
