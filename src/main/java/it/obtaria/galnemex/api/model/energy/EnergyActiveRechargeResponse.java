/*
 * Holds one EnergyActiveRecharge under the JSON key "value", alongside whatever SimpleResponse
 * declares, with a plain getter and setter.
 */
package it.obtaria.galnemex.api.model.energy;

import com.google.gson.annotations.SerializedName;

import it.obtaria.galnemex.api.model.SimpleResponse;

import java.io.Serializable;

public final class EnergyActiveRechargeResponse extends SimpleResponse implements Serializable {
    /**
     * Non-transient, so Java-serializing this object also requires EnergyActiveRecharge to be
     * Serializable.
     */
    @SerializedName("value")
    private EnergyActiveRecharge value;

    public EnergyActiveRechargeResponse(EnergyActiveRecharge energyActiveRecharge) {
        this.value = energyActiveRecharge;
    }

    public final EnergyActiveRecharge getValue() {
        return this.value;
    }

    public final void setValue(EnergyActiveRecharge energyActiveRecharge) {
        this.value = energyActiveRecharge;
    }
}
