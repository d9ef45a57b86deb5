/*
 * Row click handler that forwards its bound order to the adapter's onItemClick callback, which is
 * read at click time.
 */
package app.orders.listeners

import android.view.View
import it.obtaria.galnemex.api.model.catalog.Order
import it.galnemex.q8.app.main.orders.OrdersAdapter

class OrderClickListener(private val adapter: OrdersAdapter, private val order: Order) : View.OnClickListener {

    override fun onClick(view: View?) {
        adapter.onItemClick.invoke(order)
    }
}
