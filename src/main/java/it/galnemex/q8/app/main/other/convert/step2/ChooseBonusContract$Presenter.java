package it.galnemex.q8.app.main.other.convert.step2;

import it.galnemex.q8.base.BaseContract$BasePresenter;

public final class ChooseBonusContract$Presenter extends BaseContract$BasePresenter<ChooseBonusContract$View> {
    /**
     * Starts at 0, which is the first value of every ConvertUtils bonus list.
     */
    public int selectedBonus;
}
