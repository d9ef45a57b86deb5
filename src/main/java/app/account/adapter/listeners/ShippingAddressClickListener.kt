/*
 * Row click handler: on click it hands the address at its fixed position to the adapter's
 * onItemClick.
 */
package app.account.adapter.listeners

import android.view.View

import it.galnemex.q8.app.main.other.account.adapters.ShippingAddressAdapter

class ShippingAddressClickListener(val adapter: ShippingAddressAdapter,
                                   val position: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        adapter.onItemClick(adapter.addresses[position])
    }
}
