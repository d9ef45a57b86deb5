/*
 * Click handler bound to one store filter; each click passes that same filter object to the
 * adapter's filter callback and ignores the clicked view.
 */
package app.listeners.storelocator

import android.view.View
import it.galnemex.q8.app.main.other.store_locator.StoreFilter
import it.galnemex.q8.app.main.other.store_locator.StoreLocatorFiltersAdapter

class StoreFilterClickListener(val filterClickListener: StoreLocatorFiltersAdapter.FilterClickListener, val filter: StoreFilter): View.OnClickListener{
    override fun onClick(v: View?) {
        filterClickListener.onFilterClicked(filter)
    }
}
