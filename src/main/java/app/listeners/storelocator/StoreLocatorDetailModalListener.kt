/*
 * Click handler that reaches the view through the fragment's presenter and asks it to show the
 * detail modal; nothing is shown while the presenter's view is null.
 */
package app.listeners.storelocator

import android.view.View
import it.galnemex.q8.app.main.other.store_locator.StoreLocatorContract
import it.galnemex.q8.app.main.other.store_locator.StoreLocatorFragment

class StoreLocatorDetailModalListener(val storeLocatorFragment: StoreLocatorFragment): View.OnClickListener {
    override fun onClick(v: View?) { (storeLocatorFragment.presenter as StoreLocatorContract.Presenter).view?.showDetailModal() }
}
