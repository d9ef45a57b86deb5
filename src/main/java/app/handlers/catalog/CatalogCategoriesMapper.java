/*
 * Rebuilds the presenter's category filter list from a catalog response as a side effect inside an
 * RxJava map step, then passes the response on unchanged.
 */
package app.handlers.catalog;

import io.reactivex.functions.Function;

import it.obtaria.galnemex.api.model.catalog.CatalogCategory;
import it.obtaria.galnemex.api.model.catalog.CatalogResponse;
import it.galnemex.q8.app.main.catalog.CatalogContract;
import it.galnemex.q8.data.models.CategoryFilter;

public final class CatalogCategoriesMapper implements Function {

    public final CatalogContract.Presenter presenter;

    public CatalogCategoriesMapper(
            CatalogContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final Object apply(Object obj) {
        CatalogContract.Presenter presenter = this.presenter;
        CatalogResponse catalogResponse = (CatalogResponse) obj;
        // Cleared first so that a repeated load replaces the filters instead of appending to them.
        presenter.filters.getCategories().clear();
        for (CatalogCategory catalogCategory : catalogResponse.getCatalog().getValue()
                .getCategories()) {
            // Every category starts unselected and is built from its description.
            presenter.filters.getCategories().add(
                new CategoryFilter(catalogCategory.getDescription(), false));
        }
        // Returned as is for the operators that follow.
        return catalogResponse;
    }
}
