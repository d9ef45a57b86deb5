/*
 * Pins the home header to the top, or releases it, as the page scrolls past a vertical offset of
 * 100. Each event stores scrollY in the fragment's lastState. The fragment's isLocatorReady flag
 * records which layout is applied, so the constraint change runs once per crossing rather than on
 * every event. Both directions clone the current rootHome constraints into the fragment's shared
 * constraintSet, re-anchor clHeader and apply them under a delayed transition.
 */
package app.handlers.home.spans

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.transition.TransitionManager
import it.q8.app.clubq8.R
import it.galnemex.q8.app.main.home.HomeFragment

class HeaderScrollListener(val fragment: HomeFragment) : View.OnScrollChangeListener {

    override fun onScrollChange(
        v: View?,
        scrollX: Int,
        scrollY: Int,
        oldScrollX: Int,
        oldScrollY: Int
    ) {
        fragment.run {
            // Uses the current offset, e.g. scrollY 110 pins the header.
            lastState = scrollY

            // Past the threshold the header is pinned to the top; below it, it is moved back above the top
            if (lastState > 100 && !isLocatorReady) {
                // The flag is set first, so later events past the threshold skip this branch until
                // the offset drops back.
                isLocatorReady = true
                TransitionManager.beginDelayedTransition(
                    requireView().findViewById<ConstraintLayout>(R.id.rootHome),
                    null
                )
                constraintSet.run {
                    // Cloning keeps every other view's constraints, and clearing both vertical
                    // anchors leaves only the new one on the header.
                    clone(requireView().findViewById<ConstraintLayout>(R.id.rootHome))
                    clear(R.id.clHeader, ConstraintSet.BOTTOM)
                    clear(R.id.clHeader, ConstraintSet.TOP)
                    // Tying the header's top to the parent's top makes it show at the top of the
                    // screen.
                    connect(R.id.clHeader, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, 0)
                    applyTo(requireView().findViewById<ConstraintLayout>(R.id.rootHome))
                }
            } else if (lastState < 100 && isLocatorReady) {
                // This branch runs only while the header is pinned; an offset of exactly 100
                // matches neither branch, so the state holds.
                isLocatorReady = false
                TransitionManager.beginDelayedTransition(
                    requireView().findViewById<ConstraintLayout>(R.id.rootHome),
                    null
                )
                constraintSet.run {
                    clone(requireView().findViewById<ConstraintLayout>(R.id.rootHome))
                    clear(R.id.clHeader, ConstraintSet.BOTTOM)
                    clear(R.id.clHeader, ConstraintSet.TOP)
                    // Tying the header's bottom to the parent's top places it just above the
                    // visible area.
                    connect(R.id.clHeader, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.TOP, 0)
                    applyTo(requireView().findViewById<ConstraintLayout>(R.id.rootHome))
                }
            }
        }
    }

}
