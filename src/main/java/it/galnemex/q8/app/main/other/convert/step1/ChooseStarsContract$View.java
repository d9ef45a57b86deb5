package it.galnemex.q8.app.main.other.convert.step1;

import it.galnemex.q8.base.BaseContract$BaseView;

import java.util.ArrayList;
import java.util.List;

public interface ChooseStarsContract$View extends BaseContract$BaseView {
    /**
     * Receives both selection lists at once: star amounts and durations in months.
     */
    void setupLists(List<Integer> starAmounts, ArrayList<Integer> durationMonths);
}
