/*
 * Builds the product filters and maps a chosen filter name to its numeric product code string. The
 * eight names in getAllProductsGroup are exactly the eight cases of getProductCodeFromName, so a
 * name added to one must be added to the other.
 */
package it.galnemex.q8.utils.station_attributes;

import it.galnemex.q8.app.main.other.store_locator.StoreFilter;
import it.galnemex.q8.app.main.other.store_locator.StoreFilterType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class StationProducts {
    public final List<StoreFilter> getAllProductsGroup() {
        ArrayList filters = new ArrayList();
        // Each name becomes a StoreFilter of type PRODUCTS with the flag false.
        Iterator<String> it = CollectionsKt.listOf(new String[]{"AdBlue", "Q8 HiPerform 100 ottani", "Q8 HiPerform Diesel", "Metano", "Diesel", "Senza Piombo", "GPL", "Q8 HVO+"}).iterator();
        while (it.hasNext()) {
            filters.add(new StoreFilter(it.next(), StoreFilterType.PRODUCTS, false));
        }
        return filters;
    }

    /** The product code that a filter name stands for (the codes the gas station screen names), or null. */
    public final String getProductCodeFromName(String name) {
        // Matching is exact and case-sensitive: "Diesel" returns "300016" but "diesel" does not
        // match, and a null name throws NullPointerException.
        switch (name) {
            case "AdBlue": return "300991";
            case "Q8 HiPerform 100 ottani": return "301404";
            case "Q8 HiPerform Diesel": return "300391";
            case "Metano": return "301471";
            case "Diesel": return "300016";
            case "Senza Piombo": return "300004";
            case "GPL": return "300054";
            case "Q8 HVO+": return "302182";
            default: return null;
        }
    }
}
