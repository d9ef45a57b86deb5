/*
 * Select handler for one favourite row: on click it calls the adapter's onItemClick with true and
 * the shipping value of the address at its position.
 */
package app.account.adapter.listeners

import android.view.View

import it.galnemex.q8.app.main.other.account.adapters.FavoriteAddressAdapter

class FavoriteAddressSelectListener(val adapter: FavoriteAddressAdapter,
                                    val position: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        adapter.onItemClick(true, adapter.addresses[position].shipping)
    }
}
