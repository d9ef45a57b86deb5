package it.galnemex.q8.utils.station_attributes;

import it.galnemex.q8.app.main.other.store_locator.StoreFilter;
import it.galnemex.q8.app.main.other.store_locator.StoreFilterType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.ArraysKt___ArraysKt;

public final class StationServices {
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

    public final List<StoreFilter> getAllServicesGroup() {
        ArrayList filters = new ArrayList();
        // Filters keep this array's order: one per service name, all typed SERVICES, in a new list
        // each call.
        Iterator<String> it = ArraysKt___ArraysKt.listOf(new String[]{"SVOLTA", "Ricarica Elettrica", "Click & Fuel", "Bar", "Shop", "Lavaggio", "Officina", "Gommista", "Ristorante", "TNT Point", "GalneMex"}).iterator();
        while (it.hasNext()) {
            filters.add(new StoreFilter(it.next(), StoreFilterType.SERVICES, false, 4));
        }
        return filters;
    }
}
