/*
 * Passes a bonus page's fixed position to the adapter's onAmountSelected callback on each click. A
 * null callback makes the click do nothing.
 */
package app.convert.bonus.click

import android.view.View
import it.galnemex.q8.app.main.other.convert.step2.BonusPagerAdapter

class BonusPageClickListener(private val adapter: BonusPagerAdapter, private val position: Int) :
    View.OnClickListener {

    override fun onClick(v: View?) {
        adapter.onAmountSelected?.invoke(position)
    }
}
