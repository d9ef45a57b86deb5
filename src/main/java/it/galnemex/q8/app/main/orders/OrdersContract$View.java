package it.galnemex.q8.app.main.orders;

import it.obtaria.galnemex.api.model.catalog.Order;
import it.galnemex.q8.base.BaseContract$BaseView;

import java.util.List;

/**
 * Receives the order list produced by the orders request.
 */
public interface OrdersContract$View extends BaseContract$BaseView {
    void updateOrders(List<Order> orders);
}
