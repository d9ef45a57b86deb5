/*
 * Loads the user's orders of the last year for the view and disposes of the request when the view
 * detaches. The presenter keeps the Disposable of the latest load in a public field. Results and
 * errors go to consumer classes that take the presenter.
 */
package it.galnemex.q8.app.main.orders;

import it.obtaria.galnemex.api.model.catalog.Order;
import it.galnemex.q8.base.BaseContract;
import java.util.List;
import app.orders.listeners.OrdersErrorConsumer;
import app.orders.listeners.OrdersResponseConsumer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import it.obtaria.galnemex.StarQ8Sdk;
import it.obtaria.galnemex.api.enums.Periodo;

public interface OrdersContract {

    interface View extends BaseContract.BaseView {
        void updateOrders(List<Order> orders);
    }

    final class Presenter extends BaseContract.BasePresenter<OrdersContract.View> {
        public Disposable ordersDisposable;

        /**
         * With silent true the loader is not shown; the request runs either way.
         */
        public final void loadOrders(boolean silent) {
            if (!silent) {
                OrdersContract.View view = (OrdersContract.View) getView();
                if (view != null) {
                    view.showLoader(true);
                }
            }
            // Requests orders for Periodo.ULTIMO_ANNO on Schedulers.io(); results are observed on the
            // main thread.
            this.ordersDisposable = StarQ8Sdk.Companion.API().storicoOrdini(Periodo.ULTIMO_ANNO).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new OrdersResponseConsumer(this), new OrdersErrorConsumer(this));
        }

        @Override // it.galnemex.q8.base.BaseContract.BasePresenter
        public void onViewDetach() {
            // Each loadOrders call overwrites the field, so only the latest request is disposed
            // here; null means no load was started.
            Disposable disposable = this.ordersDisposable;
            if (disposable != null) {
                disposable.dispose();
            }
        }
    }
}
