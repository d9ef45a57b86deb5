/*
 * Response wrapper whose only own field is an EnergyStationDetail bound by @SerializedName to the
 * JSON key "value".
 */
package it.obtaria.galnemex.api.model.energy;

import com.google.gson.annotations.SerializedName;

import it.obtaria.galnemex.api.model.SimpleResponse;

import java.io.Serializable;

public final class EnergyStationResponse extends SimpleResponse implements Serializable {
    /**
     * Serialized along with the object, so EnergyStationDetail must itself be Serializable or
     * writing fails.
     */
    @SerializedName("value")
    private EnergyStationDetail value;

    public EnergyStationResponse(EnergyStationDetail energyStationDetail) {
        this.value = energyStationDetail;
    }

    public final EnergyStationDetail getValue() {
        return this.value;
    }

    public final void setValue(EnergyStationDetail energyStationDetail) {
        this.value = energyStationDetail;
    }
}
