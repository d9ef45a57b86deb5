/*
 * Builds the payment-method filters and turns chosen filter names back into payment codes.
 * getAllPaymentsGroup makes one StoreFilter of type PAYMENTS per name, and
 * getPaymentCodesFromNames maps those same names to short codes. Every name in the group has a
 * matching case, so the two lists must change together.
 */
package it.galnemex.q8.utils.station_attributes;

import it.galnemex.q8.app.main.other.store_locator.StoreFilter;
import it.galnemex.q8.app.main.other.store_locator.StoreFilterType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class StationPayments {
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

    public final List<StoreFilter> getAllPaymentsGroup() {
        ArrayList filters = new ArrayList();
        // Eleven names in this order; each becomes a filter with the flag false.
        Iterator<String> it = CollectionsKt.listOf(new String[]{"DKV", "PayPal", "IQCard", "mycard Tamoil", "CartissimaQ8", "EuroWag", "RecardQ8", "UTA", "App Telepass", "euroShell Card", "LOGPAY"}).iterator();
        while (it.hasNext()) {
            filters.add(new StoreFilter(it.next(), StoreFilterType.PAYMENTS, false));
        }
        return filters;
    }

    /** The payment method codes that the given filter names stand for; a name with no code adds none. */
    public final List<String> getPaymentCodesFromNames(List<String> names) {
        List<String> codes = new ArrayList<>();
        for (String name : names) {
            // Matching is exact and case-sensitive, and a null entry throws NullPointerException.
            // Unknown names are skipped: two known names plus one unknown give two codes, and a
            // name listed twice gives its code twice.
            switch (name) {
                case "DKV": addItems(codes, "DKV"); break;
                case "PayPal": addItems(codes, "PAY"); break;
                case "IQCard": addItems(codes, "IQC"); break;
                case "mycard Tamoil": addItems(codes, "TAM"); break;
                case "CartissimaQ8": addItems(codes, "CQ8"); break;
                case "EuroWag": addItems(codes, "EWG"); break;
                case "RecardQ8": addItems(codes, "RQ8"); break;
                case "UTA": addItems(codes, "UTA"); break;
                case "App Telepass": addItems(codes, "TLP"); break;
                case "euroShell Card": addItems(codes, "ESH"); break;
                case "LOGPAY": addItems(codes, "LOG"); break;
                default: break;
            }
        }
        return codes;
    }
}
