package it.galnemex.q8.utils.station_attributes;

import it.galnemex.q8.app.main.other.store_locator.StoreFilter;
import it.galnemex.q8.app.main.other.store_locator.StoreFilterType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.ArraysKt___ArraysKt;

public final class StationProducts {
    public final List<StoreFilter> getAllProductsGroup() {
        ArrayList filters = new ArrayList();
        // Filters keep this array's order: one per product name, all typed PRODUCTS, in a new list
        // each call.
        Iterator<String> it = ArraysKt___ArraysKt.listOf(new String[]{"AdBlue", "Q8 HiPerform 100 ottani", "Q8 HiPerform Diesel", "Metano", "Diesel", "Senza Piombo", "GPL", "Q8 HVO+"}).iterator();
        while (it.hasNext()) {
            filters.add(new StoreFilter(it.next(), StoreFilterType.PRODUCTS, false, 4));
        }
        return filters;
    }
}
