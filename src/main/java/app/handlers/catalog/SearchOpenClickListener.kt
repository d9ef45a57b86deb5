/*
 * Switches the catalog screen into search mode. Under an animated layout transition it hides the
 * toolbar group and shows the search group. It also hides the clear icon and the filter tab, and
 * turns the fragment's filters off. It then hands focusing the search field to a separate runnable
 * that is posted with a delay.
 */
package app.handlers.catalog

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.transition.TransitionManager
import it.q8.app.clubq8.R
import it.galnemex.q8.app.main.catalog.CatalogFragment

class SearchOpenClickListener(val fragment: CatalogFragment) : View.OnClickListener {

    override fun onClick(view: View?) {
        // This must run before the visibility changes so that they are animated, and a null
        // transition uses the default one.
        TransitionManager.beginDelayedTransition(
            fragment.requireView().findViewById<ConstraintLayout>(R.id.rootCatalog), null
        )
        fragment.requireView().findViewById<Group>(R.id.groupCatalogToolbar).visibility =
            View.INVISIBLE
        fragment.requireView().findViewById<Group>(R.id.groupCatalogSearch).visibility =
            View.VISIBLE
        fragment.requireView().findViewById<ImageView>(R.id.imgCleanSearch).visibility =
            View.GONE
        fragment.requireView().findViewById<ConstraintLayout>(R.id.clFiltersTab).visibility =
            View.GONE
        fragment.filtersEnabled = false
        fragment.requireView().findViewById<ConstraintLayout>(R.id.clFiltersTab).visibility =
            View.GONE

        val etSearch: EditText = fragment.requireView().findViewById(R.id.etSearch)
        // Focus is deferred by 500 ms, until after these layout changes.
        etSearch.postDelayed(SearchFocusRunnable(fragment), 500)
    }
}
