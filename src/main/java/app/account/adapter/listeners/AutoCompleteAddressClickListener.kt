/*
 * Row click handler: on click it passes its fixed position and the adapter's prediction at that
 * index to the adapter's onItemClick.
 */
package app.account.adapter.listeners

import android.view.View

import it.galnemex.q8.app.main.other.account.adapters.AutoCompleteAddressAdapter

class AutoCompleteAddressClickListener(val adapter: AutoCompleteAddressAdapter,
                                       val position: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        adapter.onItemClick(position, adapter.predictions[position])
    }
}
