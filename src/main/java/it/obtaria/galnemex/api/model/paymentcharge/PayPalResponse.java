package it.obtaria.galnemex.api.model.paymentcharge;

import it.obtaria.galnemex.api.model.SimpleResponse;
import com.google.gson.annotations.SerializedName;

/**
 * The client token that the recharge's payment sheet (Braintree Drop-in) is opened with.
 */
public final class PayPalResponse extends SimpleResponse {
    @SerializedName("token")
    public String token = "";
}
