/*
 * Supplies the two movement pages to the pager. Position 0 gives the refuelling transactions page,
 * any other position gives the shop transactions page, and the count is fixed at two.
 */
package it.galnemex.q8.app.main.stars_movements

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import it.galnemex.q8.app.main.stars_movements.shop.ShopTransactionsFragment
import it.galnemex.q8.app.main.stars_movements.transactions.TransactionsFragment
import it.galnemex.q8.widgets.SmartFragmentStatePagerAdapter

class MovementsPageAdapter(fm: FragmentManager) : SmartFragmentStatePagerAdapter(fm) {

    override fun getItem(position: Int): Fragment = when (position) {
        0 -> TransactionsFragment()
        else -> ShopTransactionsFragment()
    }

    override fun getCount(): Int = 2
}
