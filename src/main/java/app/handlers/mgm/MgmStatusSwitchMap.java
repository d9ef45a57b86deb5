/*
 * Lookup table mapping MgmInvitationStatusType constants to switch case labels, filled once when
 * the class loads.
 */
package app.handlers.mgm;

import it.galnemex.q8.app.main.other.mgm.MgmInvitationStatusType;

/**
 * Switch case table for {@link MgmInvitationStatusType}.
 */
public final class MgmStatusSwitchMap {
    public static final int[] $SwitchMap$it$galnemex$q8$app$main$other$mgm$MgmInvitationStatusType;

    static {
        // Calling values() makes the enum class initialise before the table is built.
        MgmInvitationStatusType.values();
        MgmInvitationStatusType accepted = MgmInvitationStatusType.ACCEPTED;
        MgmInvitationStatusType pending = MgmInvitationStatusType.PENDING;
        MgmInvitationStatusType expired = MgmInvitationStatusType.EXPIRED;
        // Entry i holds the case label for the enum constant whose ordinal is i.
        $SwitchMap$it$galnemex$q8$app$main$other$mgm$MgmInvitationStatusType = new int[]{2, 1, 3};
    }
}
