/*
 * Stand-in for the Cardinal 3-D Secure SDK (cardinalmobilesdk, not served), whose service checks
 * card holders for the card issuers and cannot be reached here: only the members that the
 * Braintree 3-D Secure module calls. It is plain: every check ends unverified (ERROR).
 */
package com.cardinalcommerce.cardinalmobilesdk;

import android.app.Activity;
import android.content.Context;

import com.cardinalcommerce.cardinalmobilesdk.models.CardinalActionCode;
import com.cardinalcommerce.cardinalmobilesdk.models.CardinalConfigurationParameters;
import com.cardinalcommerce.cardinalmobilesdk.models.ValidateResponse;
import com.cardinalcommerce.cardinalmobilesdk.services.CardinalInitService;
import com.cardinalcommerce.cardinalmobilesdk.services.CardinalValidateReceiver;

public final class Cardinal {

    private static final Cardinal INSTANCE = new Cardinal();

    private Cardinal() {
    }

    public static Cardinal getInstance() {
        return INSTANCE;
    }

    public void configure(Context context, CardinalConfigurationParameters parameters) {
    }

    /** The session can't be set up without the service. */
    public void init(String jwt, CardinalInitService service) {
        service.onValidated(unverified(), null);
    }

    public void cca_continue(String transactionId, String payload, Activity activity, CardinalValidateReceiver receiver) {
        receiver.onValidated(activity, unverified(), null);
    }

    private static ValidateResponse unverified() {
        return new ValidateResponse(CardinalActionCode.ERROR, "Verifica 3-D Secure non disponibile");
    }
}
