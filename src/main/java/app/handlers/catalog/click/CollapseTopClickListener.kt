/*
 * Enlarges the top frame of the catalog detail screen. It reuses the fragment's shared
 * topConstraintSet: it copies the live layout, re-anchors the bottom of flTop to the bottom
 * guideline with a margin of 20.px, and applies the set back. It then shows the expanded-top and
 * collapsed-bottom views and hides the collapsed-top views.
 */
package app.handlers.catalog.click

import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.Group
import it.q8.app.clubq8.R
import it.galnemex.q8.ext.px
import it.galnemex.q8.app.main.catalog.detail.CatalogDetailFragment

class CollapseTopClickListener(val fragment: CatalogDetailFragment) : View.OnClickListener {

    override fun onClick(v: View?) {
        // Cloning first keeps every other constraint as it is now, so only the bottom edge of
        // flTop changes.
        fragment.topConstraintSet.clone(fragment.requireView().findViewById<ConstraintLayout>(R.id.rootCatalogDetail))
        // The old bottom anchor is cleared before the new connection is made.
        fragment.topConstraintSet.clear(R.id.flTop, ConstraintSet.BOTTOM)
        fragment.topConstraintSet.connect(
            R.id.flTop,
            ConstraintSet.BOTTOM,
            R.id.bottomGuideline,
            ConstraintSet.TOP,
            20.px
        )
        fragment.topConstraintSet.applyTo(fragment.requireView().findViewById<ConstraintLayout>(R.id.rootCatalogDetail))

        fragment.requireView().findViewById<Group>(R.id.groupBottomCollapsed).visibility = View.VISIBLE
        fragment.requireView().findViewById<ConstraintLayout>(R.id.clCatalogDetailTop).visibility = View.VISIBLE
        fragment.item.also {
            // The top redeem button is shown only for available items, and this code never hides
            // it.
            if (it.available) {
                fragment.requireView().findViewById<AppCompatButton>(R.id.btnRedeemTop).visibility = View.VISIBLE
            }
        }
        fragment.requireView().findViewById<Group>(R.id.groupTopCollapsed).visibility = View.GONE
        fragment.requireView().findViewById<View>(R.id.topClickArea).visibility = View.GONE
        // INVISIBLE, unlike GONE, keeps the bottom area's space in the layout.
        fragment.requireView().findViewById<ConstraintLayout>(R.id.clBottomArea).visibility = View.INVISIBLE
    }
}
