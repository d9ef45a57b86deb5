/*
 * Time-pay screen contract: the view shows a code modal; the presenter adds nothing to its base.
 */
package it.galnemex.q8.app.main.pay.wallet.time;

import it.galnemex.q8.base.BaseContract;

public interface TimePayContract {

    interface View
            extends BaseContract.BaseView {

        void showCodeModal(int i, String s, int j);
    }

    final class Presenter
            extends BaseContract.BasePresenter<TimePayContract.View> {

    }
}
