/*
 * Hides the loader, then passes the order list to the view, or shows the generic error when there
 * is none.
 */
package app.orders.listeners

import io.reactivex.functions.Consumer
import it.obtaria.galnemex.api.model.catalog.StoricoOrdiniResponse
import it.galnemex.q8.app.main.orders.OrdersContract

class OrdersResponseConsumer(private val presenter: OrdersContract.Presenter) : Consumer<StoricoOrdiniResponse?> {

    override fun accept(response: StoricoOrdiniResponse?) {
        presenter.view?.showLoader(false)
        // A null response or null ordini list shows the generic error; an empty list still goes to
        // updateOrders.
        response?.ordini?.let { ordini ->
            presenter.view?.updateOrders(ordini)
        } ?: presenter.view?.showGenericError()
    }
}
