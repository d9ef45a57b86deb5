/*
 * Clears the catalog search field, then reapplies the presenter's search filter with the now-empty
 * text.
 */
package app.handlers.catalog

import android.view.View
import android.widget.EditText
import it.q8.app.clubq8.R
import it.galnemex.q8.app.main.catalog.CatalogFragment

class SearchClearClickListener(val fragment: CatalogFragment) : View.OnClickListener {

    override fun onClick(view: View?) {
        // The field is cleared first so that the filter call below reads empty text.
        fragment.requireView().findViewById<EditText>(R.id.etSearch).setText("")
        val presenter = fragment.presenter
        presenter.filterBySearch(fragment.requireView().findViewById<EditText>(R.id.etSearch)?.text?.toString())
    }
}
