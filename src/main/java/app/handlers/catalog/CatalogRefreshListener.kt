package app.handlers.catalog

import android.widget.EditText
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import it.q8.app.clubq8.R
import it.galnemex.q8.app.main.catalog.CatalogFragment

/**
 * Reloads the catalog with the current search text on pull to refresh.
 */
class CatalogRefreshListener(private val fragment: CatalogFragment) : SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
        // The current search text is passed, so a refresh keeps the query. It is null if the view
        // is gone.
        fragment.presenter.getCatalog(
            fragment.view?.findViewById<EditText>(R.id.etSearch)?.text?.toString(), true
        )
    }
}
