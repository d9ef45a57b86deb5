package it.galnemex.q8.app.main.other.convert.step3;

import it.galnemex.q8.base.BaseContract;

public interface ConvertChoosePaymentContract {

    /**
     * Presenter with no behaviour of its own; its view is any base view.
     */
    final class Presenter extends BaseContract.BasePresenter<BaseContract.BaseView> {
    }
}
