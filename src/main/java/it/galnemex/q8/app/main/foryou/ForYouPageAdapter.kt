/*
 * Builds the two For You pages, whose order must match ForYouFragment's tab positions. Position 1
 * is ShopAndRewardFragment with "isHeaderVisible" set to false, and every other position yields
 * PromoListFragment, which in practice is only position 0 given the count of 2.
 */
package it.galnemex.q8.app.main.foryou

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import it.galnemex.q8.app.main.foryou.list.PromoListFragment
import it.galnemex.q8.app.main.foryou.shopAndReward.ShopAndRewardFragment
import it.galnemex.q8.widgets.SmartFragmentStatePagerAdapter

class ForYouPageAdapter(fm: FragmentManager): SmartFragmentStatePagerAdapter(fm) {
    override fun getCount(): Int = 2
    override fun getItem(position: Int): Fragment =
            when (position) {
                1 -> ShopAndRewardFragment().apply {
                    this.arguments = Bundle().apply {
                        putBoolean("isHeaderVisible", false)
                    }
                }
                else -> PromoListFragment()
            }
}
