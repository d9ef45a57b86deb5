package it.galnemex.q8.utils.station_attributes;

import it.galnemex.q8.app.main.other.store_locator.StoreFilter;
import it.galnemex.q8.app.main.other.store_locator.StoreFilterType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.ArraysKt___ArraysKt;

public final class StationPayments {
    /**
     * Appends in place and returns the same list, so calls can be chained. The list must be
     * mutable.
     */
    public final List<String> addItems(List<String> list, String... items) {
        int length = items.length;
        for (int i = 0; i < length; i++) {
            list.add(items[i]);
        }
        return list;
    }

    public final List<StoreFilter> getAllPaymentsGroup() {
        ArrayList filters = new ArrayList();
        // Filters keep this array's order: one per payment name, all typed PAYMENTS, in a new list
        // each call.
        Iterator<String> it = ArraysKt___ArraysKt.listOf(new String[]{"DKV", "PayPal", "IQCard", "mycard Tamoil", "CartissimaQ8", "EuroWag", "RecardQ8", "UTA", "App Telepass", "euroShell Card", "LOGPAY"}).iterator();
        while (it.hasNext()) {
            filters.add(new StoreFilter(it.next(), StoreFilterType.PAYMENTS, false, 4));
        }
        return filters;
    }
}
