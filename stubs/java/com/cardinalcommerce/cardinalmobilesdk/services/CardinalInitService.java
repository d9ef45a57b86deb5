/*
 * Stand-in for the Cardinal 3-D Secure SDK (cardinalmobilesdk, not served), whose service checks
 * card holders for the card issuers and cannot be reached here: only the members that the
 * Braintree 3-D Secure module calls. It is plain: every check ends unverified (ERROR).
 */
package com.cardinalcommerce.cardinalmobilesdk.services;

import com.cardinalcommerce.cardinalmobilesdk.models.ValidateResponse;

public interface CardinalInitService {

    void onSetupCompleted(String consumerSessionId);

    void onValidated(ValidateResponse response, String jwt);
}
