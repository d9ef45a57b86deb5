/*
 * Loads the user's shop affiliation transactions from the SDK and passes them to the view through
 * callback objects. loadTransactions starts the request and keeps its subscription in disposable.
 * ShopTransactionsConsumer and ShopErrorHandler receive this presenter as the success and error
 * handlers. Each new load disposes the earlier request, and detaching the view disposes the
 * current one.
 */
package it.galnemex.q8.app.main.stars_movements.shop;

import it.obtaria.galnemex.api.model.user.AffiliationTransactionResponse;
import it.galnemex.q8.base.BaseContract;
import java.util.List;
import app.movements.shop.callbacks.ShopErrorHandler;
import app.movements.shop.callbacks.ShopTransactionsConsumer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import it.obtaria.galnemex.StarQ8Sdk;

public interface ShopTransactionsContract {

    interface View
            extends BaseContract.BaseView {

        void updateTransactions(
                List<AffiliationTransactionResponse> list
        );
    }

    final class Presenter
            extends BaseContract.BasePresenter<ShopTransactionsContract.View> {

        public Disposable disposable;

        public final void loadTransactions(boolean silent) {
            // A silent reload keeps the current content without showing the loader
            if (!silent) {
                BaseContract.BaseView view = getView();
                if (view != null) {
                    view.showLoader(true);
                }
            }
            // Work runs on Schedulers.io() and results come back on the main thread, so the consumer
            // and error handler can update the view.
            if (disposable != null) {
                // Dropping the earlier request keeps one load in flight, so a slower older
                // response cannot reach the view after a newer load began.
                disposable.dispose();
            }
            disposable = StarQ8Sdk.Companion.API().affiliationProgram().observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new ShopTransactionsConsumer(this), new ShopErrorHandler(this));
        }

        @Override
        public void onViewDetach() {
            // Reading the field once makes the null check and dispose act on the same
            // subscription.
            Disposable current = disposable;
            if (current != null) {
                // Disposing stops the callbacks from touching a detached view; the field keeps the
                // disposed subscription until the next load replaces it.
                current.dispose();
            }
        }
    }
}
