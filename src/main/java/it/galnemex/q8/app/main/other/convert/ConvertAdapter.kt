/*
 * Supplies the three steps of the conversion pager: position 1 is ChooseBonusFragment, position 2
 * is ConvertChoosePaymentFragment with the token under the key "TOKEN", and every other position
 * falls back to ChooseStarsFragment.
 */
package it.galnemex.q8.app.main.other.convert

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import it.galnemex.q8.app.main.other.convert.step1.ChooseStarsFragment
import it.galnemex.q8.app.main.other.convert.step2.ChooseBonusFragment
import it.galnemex.q8.app.main.other.convert.step3.ConvertChoosePaymentFragment
import it.galnemex.q8.widgets.SmartFragmentStatePagerAdapter

@Suppress("DEPRECATION")
class ConvertAdapter(fm: FragmentManager, val token: String) : SmartFragmentStatePagerAdapter(fm) {
    override fun getItem(position: Int): Fragment {
        return when(position) {
            1 -> ChooseBonusFragment()
            2 -> ConvertChoosePaymentFragment().apply {
                arguments =
                    bundleOf("TOKEN" to token)
            }
            else -> ChooseStarsFragment()
        }
    }

    /**
     * Must match the branches of getItem, which distinguishes only positions 0 to 2.
     */
    override fun getCount(): Int {
        return 3
    }
}
