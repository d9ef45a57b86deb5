package it.galnemex.q8.app.main.stars_movements.transactions;

import it.obtaria.galnemex.api.model.user.TransactionItemResponse;
import it.galnemex.q8.base.BaseContract$BaseView;

import java.util.List;

/**
 * Receives the transaction list once it has loaded.
 */
public interface TransactionsContract$View
        extends BaseContract$BaseView {

    void updateTransactions(
            List<TransactionItemResponse> list
    );
}
