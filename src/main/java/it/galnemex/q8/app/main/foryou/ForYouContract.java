package it.galnemex.q8.app.main.foryou;

import it.galnemex.q8.base.BaseContract;

public interface ForYouContract {

    /**
     * Presenter with no behaviour of its own.
     */
    final class Presenter extends BaseContract.BasePresenter<BaseContract.BaseView> {
    }
}
