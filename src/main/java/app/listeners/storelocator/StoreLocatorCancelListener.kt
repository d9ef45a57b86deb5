/*
 * Click handler that calls the store locator fragment's resetFocus, the same action the dismiss
 * handler performs.
 */
package app.listeners.storelocator

import android.view.View
import it.galnemex.q8.app.main.other.store_locator.StoreLocatorFragment

class StoreLocatorCancelListener(val storeLocatorFragment: StoreLocatorFragment): View.OnClickListener {
    override fun onClick(v: View?) { storeLocatorFragment.resetFocus() }
}
