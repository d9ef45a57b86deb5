package it.galnemex.q8.app.main.catalog.detail;

import it.galnemex.q8.base.BaseContract$BasePresenter;

/**
 * Presenter with no behaviour of its own; its view type is Object.
 */
public final class CatalogDetailContract$Presenter extends BaseContract$BasePresenter<Object> {
}
