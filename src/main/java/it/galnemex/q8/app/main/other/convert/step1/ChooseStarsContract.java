/*
 * The presenter holds two fixed lists for the view's setupLists: star amounts and durations in
 * months.
 */
package it.galnemex.q8.app.main.other.convert.step1;

import it.galnemex.q8.base.BaseContract;
import java.util.ArrayList;
import java.util.List;
import kotlin.collections.CollectionsKt;

public interface ChooseStarsContract {

    interface View extends BaseContract.BaseView {
        void setupLists(List<Integer> starAmounts, ArrayList<Integer> durationMonths);
    }

    final class Presenter extends BaseContract.BasePresenter<ChooseStarsContract.View> {
        /**
         * Twelve amounts in ascending order, from 110 to 2580.
         */
        public final ArrayList<Integer> starAmounts = CollectionsKt.arrayListOf(110, 220, 330, 430, 550, 660, 770, 860, 990, 1100, 1290, 2580);
        /**
         * Also twelve entries: months 1 to 10, then 12 and 24.
         */
        public final ArrayList<Integer> durationMonths = CollectionsKt.arrayListOf(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 12, 24);
    }
}
