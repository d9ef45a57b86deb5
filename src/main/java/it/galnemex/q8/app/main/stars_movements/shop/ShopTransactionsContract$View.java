package it.galnemex.q8.app.main.stars_movements.shop;

import it.obtaria.galnemex.api.model.user.AffiliationTransactionResponse;
import it.galnemex.q8.base.BaseContract$BaseView;

import java.util.List;

/**
 * Receives the shop transaction list once it has loaded.
 */
public interface ShopTransactionsContract$View
        extends BaseContract$BaseView {

    void updateTransactions(
            List<AffiliationTransactionResponse> list
    );
}
