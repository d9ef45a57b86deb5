package it.galnemex.q8.app.main.other.convert.step2;

import it.galnemex.q8.base.BaseContract$BaseView;

import java.util.ArrayList;

public interface ChooseBonusContract$View extends BaseContract$BaseView {
    /**
     * Receives the bonus amounts and the available bonus list in one call.
     */
    void setupLists(ArrayList<Integer> bonusAmounts, ArrayList<Integer> availableBonus);
}
