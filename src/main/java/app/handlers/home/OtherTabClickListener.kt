/*
 * Switches the main fragment to the Other section when its tab is clicked, passing false to
 * navigate.
 */
package app.handlers.home

import android.view.View
import it.galnemex.q8.app.main.MainFragment

class OtherTabClickListener(
    private val fragment: MainFragment
): View.OnClickListener {
    override fun onClick(view: View?) {
        fragment.navigate(MainFragment.HomeSection.Other, false)
    }
}
