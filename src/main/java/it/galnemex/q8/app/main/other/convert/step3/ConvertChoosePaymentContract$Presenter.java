package it.galnemex.q8.app.main.other.convert.step3;

import it.galnemex.q8.base.BaseContract$BasePresenter;

/**
 * Presenter with no behaviour of its own; its view type is Object.
 */
public final class ConvertChoosePaymentContract$Presenter extends BaseContract$BasePresenter<Object> {
}
