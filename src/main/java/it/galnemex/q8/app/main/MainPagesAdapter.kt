/*
 * Supplies the four main tab pages to a pager. It builds a fresh fragment for whichever position
 * the pager asks for.
 */
package it.galnemex.q8.app.main

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import it.galnemex.q8.app.main.catalog.CatalogFragment
import it.galnemex.q8.app.main.foryou.ForYouFragment
import it.galnemex.q8.app.main.home.HomeFragment
import it.galnemex.q8.app.main.other.OtherFragment
import it.galnemex.q8.widgets.SmartFragmentStatePagerAdapter

class MainPagesAdapter(fm: FragmentManager) : SmartFragmentStatePagerAdapter(fm) {

    override fun getCount(): Int {
        return 4
    }

    override fun getItem(position: Int): Fragment {
        // Positions 1 to 3 map to ForYou, Catalog and Other. Position 0 and any out-of-range
        // value, for example 4 or -1, fall back to HomeFragment.
        return when (position) {
            1 -> return ForYouFragment()
            2 -> return CatalogFragment()
            3 -> return OtherFragment()
            else -> return HomeFragment()
        }
    }

}
