/*
 * Click handler that opens the store locator's filter panel: inside one delayed transition on the
 * root layout it shows the filter list and the visible overlay, and hides the invisible overlay,
 * the focus card, the menu card and the details panel.
 */
package app.listeners.storelocator

import android.view.View
import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.transition.TransitionManager
import it.q8.app.clubq8.R
import it.galnemex.q8.ext.hide
import it.galnemex.q8.ext.show
import it.galnemex.q8.app.main.other.store_locator.StoreLocatorFragment

class StoreLocatorShowFiltersListener(val storeLocatorFragment: StoreLocatorFragment): View.OnClickListener {
    override fun onClick(v: View?) {
        // The transition has to begin before the visibility changes below so that the next layout
        // pass animates them; passing null uses the default transition.
        TransitionManager.beginDelayedTransition(storeLocatorFragment.requireView().findViewById<ConstraintLayout>(R.id.rootSL), null)
        storeLocatorFragment.requireView().findViewById<LinearLayout>(R.id.llSLFilters)?.let { it.show() }
        storeLocatorFragment.requireView().findViewById<View>(R.id.vSLOverlay)?.let { it.show() }
        storeLocatorFragment.requireView().findViewById<View>(R.id.vSLOverlayInvisible)?.let { it.hide() }
        storeLocatorFragment.requireView().findViewById<ConstraintLayout>(R.id.clSLFocus)?.let { it.hide() }
        storeLocatorFragment.requireView().findViewById<CardView>(R.id.cvSLMenu)?.let { it.hide() }
        storeLocatorFragment.requireView().findViewById<LinearLayout>(R.id.llSLDetails)?.let { it.hide() }

    }
}
