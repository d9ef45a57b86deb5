/*
 * Wraps a single EnergyTransaction, mapped from the JSON key "value", on top of SimpleResponse's
 * own fields.
 */
package it.obtaria.galnemex.api.model.energy;

import com.google.gson.annotations.SerializedName;

import it.obtaria.galnemex.api.model.SimpleResponse;

import java.io.Serializable;

public final class EnergyTransactionResponse extends SimpleResponse implements Serializable {
    /**
     * Java serialization of the wrapper also writes this field, which requires EnergyTransaction
     * to be Serializable.
     */
    @SerializedName("value")
    private EnergyTransaction value;

    public EnergyTransactionResponse(EnergyTransaction energyTransaction) {
        this.value = energyTransaction;
    }

    public final EnergyTransaction getValue() {
        return this.value;
    }

    public final void setValue(EnergyTransaction energyTransaction) {
        this.value = energyTransaction;
    }
}
