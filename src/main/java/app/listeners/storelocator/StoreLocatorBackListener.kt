/*
 * Click handler that asks the store locator fragment to pop itself, whichever view was clicked.
 */
package app.listeners.storelocator

import android.view.View
import it.galnemex.q8.app.main.other.store_locator.StoreLocatorFragment

class StoreLocatorBackListener(val storeLocatorFragment: StoreLocatorFragment): View.OnClickListener {
    override fun onClick(v: View?) { storeLocatorFragment.pop() }
}
