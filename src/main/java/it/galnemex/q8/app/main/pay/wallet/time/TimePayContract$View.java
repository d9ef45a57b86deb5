package it.galnemex.q8.app.main.pay.wallet.time;

import it.galnemex.q8.base.BaseContract$BaseView;

public interface TimePayContract$View
        extends BaseContract$BaseView {

    /**
     * Callers pass two ints and a string; the implementing view decides what each one means.
     */
    void showCodeModal(int i, String s, int j);
}
