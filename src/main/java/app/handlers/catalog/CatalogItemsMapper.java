/*
 * Pulls the item list out of a catalog response in an RxJava step, turning a missing list into a
 * stream error instead of a null result.
 */
package app.handlers.catalog;

import io.reactivex.functions.Function;

import it.obtaria.galnemex.api.model.catalog.CatalogItem;
import it.obtaria.galnemex.api.model.catalog.CatalogResponse;
import it.galnemex.q8.app.main.catalog.CatalogContract;

import java.util.Objects;

public final class CatalogItemsMapper implements Function<Object, Iterable<CatalogItem>> {

    public final CatalogContract.Presenter presenter;

    public CatalogItemsMapper(CatalogContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final Iterable<CatalogItem> apply(Object obj) throws Exception {
        CatalogContract.Presenter presenter = this.presenter;
        CatalogResponse catalogResponse = (CatalogResponse) obj;
        // Throws NullPointerException when no presenter was supplied.
        Objects.requireNonNull(presenter);
        // RxJava does not accept null results, so a missing list becomes an error that reaches the
        // subscriber's error handler.
        if (catalogResponse.getCatalog().getValue().getItems() == null) {
            throw new Exception("Items are null");
        }
        return catalogResponse.getCatalog().getValue().getItems();
    }
}
