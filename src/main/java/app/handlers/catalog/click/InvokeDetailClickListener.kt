/*
 * Forwards a click to the catalog detail fragment, which collapses its top header, and does
 * nothing else.
 */
package app.handlers.catalog.click

import android.view.View
import it.galnemex.q8.app.main.catalog.detail.CatalogDetailFragment

class InvokeDetailClickListener(val fragment: CatalogDetailFragment) : View.OnClickListener {

    override fun onClick(view: View?) {
        fragment.collapseTopHeader()
    }
}
