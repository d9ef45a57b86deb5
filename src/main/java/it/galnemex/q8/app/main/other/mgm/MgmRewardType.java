/*
 * Pairs each reward kind with a one-letter key, "T" or "L".
 */
package it.galnemex.q8.app.main.other.mgm;

public enum MgmRewardType {
    TICKET_FUEL("T"),
    LOYALTY_POINTS("L");

    private final String key;

    private MgmRewardType(String key) {
        this.key = key;
    }

    public final String getKey() {
        return this.key;
    }
}
