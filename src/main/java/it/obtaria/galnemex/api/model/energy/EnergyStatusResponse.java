/*
 * Carries one EnergyStatus read from the JSON key "value", extending SimpleResponse with a getter
 * and setter.
 */
package it.obtaria.galnemex.api.model.energy;

import com.google.gson.annotations.SerializedName;

import it.obtaria.galnemex.api.model.SimpleResponse;

import java.io.Serializable;

public final class EnergyStatusResponse extends SimpleResponse implements Serializable {
    /**
     * Not transient, so EnergyStatus must also be Serializable for this object to serialize.
     */
    @SerializedName("value")
    private EnergyStatus value;

    public EnergyStatusResponse(EnergyStatus energyStatus) {
        this.value = energyStatus;
    }

    public final EnergyStatus getValue() {
        return this.value;
    }

    public final void setValue(EnergyStatus energyStatus) {
        this.value = energyStatus;
    }
}
