/*
 * Click handler that resets the store locator fragment's focus, exactly as the cancel handler
 * does.
 */
package app.listeners.storelocator

import android.view.View
import it.galnemex.q8.app.main.other.store_locator.StoreLocatorFragment

class StoreLocatorDismissListener(val storeLocatorFragment: StoreLocatorFragment): View.OnClickListener {
    override fun onClick(v: View?) { storeLocatorFragment.resetFocus() }
}
