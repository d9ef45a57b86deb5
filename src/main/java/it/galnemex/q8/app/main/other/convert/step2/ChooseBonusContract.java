/*
 * The presenter only holds the chosen bonus, an int that stays 0 until set. The view gets the
 * bonus lists through setupLists.
 */
package it.galnemex.q8.app.main.other.convert.step2;

import it.galnemex.q8.base.BaseContract;
import java.util.ArrayList;

public interface ChooseBonusContract {

    interface View extends BaseContract.BaseView {
        void setupLists(ArrayList<Integer> bonusAmounts, ArrayList<Integer> availableBonus);
    }

    final class Presenter extends BaseContract.BasePresenter<ChooseBonusContract.View> {
        public int selectedBonus;
    }
}
