/*
 * Pops the navigation back stack of the catalog detail fragment, so a click returns to the
 * previous destination.
 */
package app.handlers.catalog.click

import android.view.View
import androidx.navigation.fragment.NavHostFragment
import it.galnemex.q8.app.main.catalog.detail.CatalogDetailFragment

class BackClickListener(val fragment: CatalogDetailFragment) : View.OnClickListener {

    override fun onClick(view: View?) {
        val nav = NavHostFragment.findNavController(fragment)
        nav.popBackStack()
    }
}
