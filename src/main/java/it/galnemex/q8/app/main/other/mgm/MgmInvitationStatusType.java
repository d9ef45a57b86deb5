/*
 * Gives each invitation status a one-letter key and a string resource describing it; EXPIRED uses
 * the key "S", not "E".
 */
package it.galnemex.q8.app.main.other.mgm;

import it.q8.app.clubq8.R;

public enum MgmInvitationStatusType {
    PENDING("P", R.string.mgm_pending_registration),
    ACCEPTED("A", R.string.mgm_completed_registration),
    EXPIRED("S", R.string.mgm_expired_registration);

    private final int descriptionRes;
    private final String key;

    private MgmInvitationStatusType(String key, int descriptionRes) {
        this.key = key;
        this.descriptionRes = descriptionRes;
    }

    public final int getDescriptionRes() {
        return this.descriptionRes;
    }

    public final String getKey() {
        return this.key;
    }
}
