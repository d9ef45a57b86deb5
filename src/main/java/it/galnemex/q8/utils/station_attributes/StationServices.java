/*
 * Builds the station-service filters and turns chosen filter names back into service codes.
 * getAllServicesGroup makes one StoreFilter of type SERVICES per name, and getTypesFromNames maps
 * those same names to short codes. Every name in the group has a matching case, so the two lists
 * must change together.
 */
package it.galnemex.q8.utils.station_attributes;

import it.galnemex.q8.app.main.other.store_locator.StoreFilter;
import it.galnemex.q8.app.main.other.store_locator.StoreFilterType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class StationServices {
    /**
     * Appends every item, in order, to the given list and returns that same list rather than a
     * copy; duplicates are kept.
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
        // Eleven names in this order; each becomes a filter with the flag false.
        Iterator<String> it = CollectionsKt.listOf(new String[]{"SVOLTA", "Ricarica Elettrica", "Click & Fuel", "Bar", "Shop", "Lavaggio", "Officina", "Gommista", "Ristorante", "TNT Point", "GalneMex"}).iterator();
        while (it.hasNext()) {
            filters.add(new StoreFilter(it.next(), StoreFilterType.SERVICES, false));
        }
        return filters;
    }

    /** The service codes that the given filter names stand for; a name with no code adds none. */
    public final List<String> getTypesFromNames(List<String> names) {
        List<String> codes = new ArrayList<>();
        for (String name : names) {
            // Matching is exact and case-sensitive, and a null entry throws NullPointerException.
            // For example, names Bar, Shop, Bar give BAR, SHOP, BAR, while an unknown or
            // differently cased name adds nothing.
            switch (name) {
                case "SVOLTA": addItems(codes, "SVL"); break;
                case "Ricarica Elettrica": addItems(codes, "EQ8"); break;
                case "Click & Fuel": addItems(codes, "DPAY"); break;
                case "Bar": addItems(codes, "BAR"); break;
                case "Shop": addItems(codes, "SHOP"); break;
                case "Lavaggio": addItems(codes, "LAV"); break;
                case "Officina": addItems(codes, "OFF"); break;
                case "Gommista": addItems(codes, "GOM"); break;
                case "Ristorante": addItems(codes, "RIS"); break;
                case "TNT Point": addItems(codes, "TNT"); break;
                case "GalneMex": addItems(codes, "LOY"); break;
                default: break;
            }
        }
        return codes;
    }
}
