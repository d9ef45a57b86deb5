/*
 * Swipe-to-refresh handler that reloads orders with true; the cast throws ClassCastException if
 * the fragment's presenter is not an OrdersContract.Presenter.
 */
package app.orders.listeners

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import it.galnemex.q8.app.main.orders.OrdersContract
import it.galnemex.q8.app.main.orders.OrdersFragment

class OrdersRefreshListener(private val fragment: OrdersFragment) : SwipeRefreshLayout.OnRefreshListener {

    override fun onRefresh() {
        (fragment.presenter as OrdersContract.Presenter).loadOrders(true)
    }
}
