/*
 * Adds to SimpleResponse one boolean read from the JSON key "value"; being primitive, it is never
 * null and reads false until set.
 */
package it.obtaria.galnemex.api.model.gift;

import com.google.gson.annotations.SerializedName;

import it.obtaria.galnemex.api.model.SimpleResponse;

public final class GiftPaymentCompletedResponse extends SimpleResponse {
    @SerializedName("value")
    private boolean value;

    public GiftPaymentCompletedResponse(boolean value) {
        this.value = value;
    }

    public final boolean getValue() {
        return this.value;
    }

    public final void setValue(boolean value) {
        this.value = value;
    }
}
