/*
 * Click handler with the same effect as the browse-stores handler: it casts the fragment's
 * presenter to the store locator contract and calls goToStore.
 */
package app.listeners.storelocator

import android.view.View
import it.galnemex.q8.app.main.other.store_locator.StoreLocatorContract
import it.galnemex.q8.app.main.other.store_locator.StoreLocatorFragment

class StoreLocatorStoreLinkListener(val storeLocatorFragment: StoreLocatorFragment): View.OnClickListener {
    override fun onClick(v: View?) { (storeLocatorFragment.presenter as StoreLocatorContract.Presenter).goToStore() }
}
