/*
 * Click handler that casts the fragment's presenter to the store locator presenter contract and
 * calls goToStore; a presenter of another type makes the cast throw ClassCastException.
 */
package app.listeners.storelocator

import android.view.View
import it.galnemex.q8.app.main.other.store_locator.StoreLocatorContract
import it.galnemex.q8.app.main.other.store_locator.StoreLocatorFragment

class StoreLocatorBrowseStoresListener(val storeLocatorFragment: StoreLocatorFragment): View.OnClickListener {
    override fun onClick(v: View?) { (storeLocatorFragment.presenter as StoreLocatorContract.Presenter).goToStore() }
}
