/*
 * Shows the sort modal, passing in the presenter's current sort order and a callback that reports
 * the choice back to the catalog fragment.
 */
package app.handlers.catalog

import android.view.View
import androidx.core.os.bundleOf
import it.galnemex.q8.app.main.catalog.CatalogFragment
import it.galnemex.q8.app.main.catalog.SortSelectedCallback
import it.galnemex.q8.app.main.catalog.filters.SortCatalogModal

class SortClickListener(val fragment: CatalogFragment) : View.OnClickListener {

    override fun onClick(view: View?) {
        // The current order goes under SORT_KEY so the modal can start from it, and the tag names
        // the dialog in the fragment manager.
        SortCatalogModal().apply {
            arguments =
                bundleOf("SORT_KEY" to fragment.presenter.sortOrder)
            onSortSelected = SortSelectedCallback(fragment)
        }.show(fragment.requireFragmentManager(), "SortCatalogModal")
    }
}
