package it.galnemex.q8.app.main.pay.wallet.time;

import it.galnemex.q8.base.BaseContract$BasePresenter;

/**
 * Presenter for the timed-payment screen; it declares nothing beyond the base presenter.
 */
public final class TimePayContract$Presenter
        extends BaseContract$BasePresenter<TimePayContract$View> {

}
