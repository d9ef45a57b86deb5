/*
 * Back-click handler for partner screens that pops the top entry from the navigation back stack of
 * the given fragment.
 */
package app.main.home.partners.listeners

import android.view.View

import androidx.navigation.fragment.NavHostFragment

import it.galnemex.q8.app.main.home.partners.base.BasePartnerFragment

class PartnerBackClickListener(private val fragment: BasePartnerFragment) : View.OnClickListener {

    override fun onClick(v: View?) {
        NavHostFragment.findNavController(fragment).popBackStack()
    }
}
