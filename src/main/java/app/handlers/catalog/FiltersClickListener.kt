/*
 * Opens the catalog filter screen through the presenter's attached view when clicked.
 */
package app.handlers.catalog

import android.view.View
import it.galnemex.q8.app.main.catalog.CatalogFragment

class FiltersClickListener(val fragment: CatalogFragment) : View.OnClickListener {

    override fun onClick(view: View?) {
        val presenter = fragment.presenter
        // The balance is 0 when no client response is loaded, and a null view means nothing opens.
        presenter.view?.openFilters(
            presenter.filters, presenter.clientResponse?.saldoPunti
                ?: 0, presenter.filtersActive
        )
    }
}
