/*
 * Click handler that asks the presenter to locate the user on every click, then switches on the
 * fragment's locate-me flag if it is off.
 */
package app.listeners.storelocator

import android.view.View
import it.galnemex.q8.app.main.other.store_locator.StoreLocatorContract
import it.galnemex.q8.app.main.other.store_locator.StoreLocatorFragment

class StoreLocatorLocateMeListener(val storeLocatorFragment: StoreLocatorFragment): View.OnClickListener {
    override fun onClick(v: View?) {
        (storeLocatorFragment.presenter as StoreLocatorContract.Presenter).locateMe()
        // The nearby-store check runs only on the click that flips the flag from false to true;
        // later clicks only relocate.
        if (!storeLocatorFragment.shouldLocateMe) { storeLocatorFragment.shouldLocateMe = true; storeLocatorFragment.checkNearbyStores() }
    }
}
