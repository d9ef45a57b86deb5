/*
 * Click handler for closing the search. It turns filters back on and swaps the search group for
 * the toolbar group. It hides the clear icon and the keyboard, empties the search field and shows
 * the filters tab. Finally it asks the presenter to update its filters and clears the presenter's
 * search text.
 */
package app.handlers.catalog

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.transition.TransitionManager
import it.q8.app.clubq8.R
import it.galnemex.q8.app.main.catalog.CatalogFragment

/**
 * Closes the search bar and brings back the catalog toolbar and filters.
 */
class SearchCancelListener(private val fragment: CatalogFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        fragment.filtersEnabled = true
        // The transition starts before the visibility changes so that the layout animates them
        // instead of jumping.
        TransitionManager.beginDelayedTransition(fragment.requireView().findViewById(R.id.rootCatalog) as ConstraintLayout, null)
        fragment.requireView().findViewById<Group>(R.id.groupCatalogToolbar).visibility = View.VISIBLE
        fragment.requireView().findViewById<Group>(R.id.groupCatalogSearch).visibility = View.GONE
        fragment.requireView().findViewById<View>(R.id.imgCleanSearch).visibility = View.GONE
        fragment.hideSoftKeyboard(fragment.requireView().findViewById<TextView>(R.id.txtSearchCancel))
        fragment.requireView().findViewById<EditText>(R.id.etSearch).setText("")
        fragment.requireView().findViewById<ConstraintLayout>(R.id.clFiltersTab).visibility = View.VISIBLE
        fragment.presenter.updateFilters()
        fragment.presenter.searchText = null
    }
}
