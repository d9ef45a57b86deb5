/*
 * Stand-in for the Cardinal 3-D Secure SDK (cardinalmobilesdk, not served), whose service checks
 * card holders for the card issuers and cannot be reached here: only the members that the
 * Braintree 3-D Secure module calls. It is plain: every check ends unverified (ERROR).
 */
package com.cardinalcommerce.cardinalmobilesdk.models;

public class ValidateResponse {

    private final CardinalActionCode actionCode;
    private final String errorDescription;

    public ValidateResponse(CardinalActionCode actionCode, String errorDescription) {
        this.actionCode = actionCode;
        this.errorDescription = errorDescription;
    }

    public CardinalActionCode getActionCode() {
        return actionCode;
    }

    public String getErrorDescription() {
        return errorDescription;
    }
}
