/*
 * The presenter adds nothing to the base presenter and takes any base view.
 */
package it.galnemex.q8.app.main.catalog.detail;

import it.galnemex.q8.base.BaseContract;

public interface CatalogDetailContract {

    final class Presenter extends BaseContract.BasePresenter<BaseContract.BaseView> {
    }
}
