/*
 * Loads the user's star transactions from the SDK and hands them to the view through callback
 * objects. loadTransactions starts the request and stores its subscription in disposable.
 * TransactionsConsumer and TransactionsErrorHandler get this presenter as the success and error
 * handlers. Each new load first disposes any earlier one, and onViewDetach disposes the current
 * request so no callback runs against a detached view.
 */
package it.galnemex.q8.app.main.stars_movements.transactions;

import it.obtaria.galnemex.api.model.user.TransactionItemResponse;
import it.galnemex.q8.base.BaseContract;
import java.util.List;
import app.movements.transactions.callbacks.TransactionsConsumer;
import app.movements.transactions.callbacks.TransactionsErrorHandler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import it.obtaria.galnemex.StarQ8Sdk;
import it.obtaria.galnemex.api.enums.Periodo;

public interface TransactionsContract {

    interface View
            extends BaseContract.BaseView {

        void updateTransactions(
                List<TransactionItemResponse> list
        );
    }

    final class Presenter
            extends BaseContract.BasePresenter<TransactionsContract.View> {

        public Disposable disposable;

        public final void loadTransactions(boolean silent) {
            // A silent reload keeps the current content without showing the loader
            if (!silent) {
                BaseContract.BaseView view = getView();
                if (view != null) {
                    view.showLoader(true);
                }
            }
            // The period is fixed at Periodo.ULTIMO_ANNO. Work runs on Schedulers.io() and results come
            // back on the main thread, so the callbacks can update the view.
            if (disposable != null) {
                // Cancelling the previous request means two quick reloads cannot both deliver
                // lists; only the latest one reaches the view.
                disposable.dispose();
            }
            disposable = StarQ8Sdk.Companion.API().transazioni(Periodo.ULTIMO_ANNO)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new TransactionsConsumer(this), new TransactionsErrorHandler(this));
        }

        @Override
        public void onViewDetach() {
            // The local copy lets the null check and dispose act on one and the same subscription.
            Disposable current = disposable;
            if (current != null) {
                current.dispose();
            }
        }
    }
}
