package it.galnemex.q8.app.main.foryou;

import it.galnemex.q8.base.BaseContract$BasePresenter;

/**
 * Presenter with no behaviour of its own; its view type is Object.
 */
public final class ForYouContract$Presenter extends BaseContract$BasePresenter<Object> {
}
