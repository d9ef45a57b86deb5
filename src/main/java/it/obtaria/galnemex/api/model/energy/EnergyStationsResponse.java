/*
 * Wraps a list of EnergyStation objects under the JSON key "value" on top of SimpleResponse.
 */
package it.obtaria.galnemex.api.model.energy;

import com.google.gson.annotations.SerializedName;

import it.obtaria.galnemex.api.model.SimpleResponse;

import java.io.Serializable;
import java.util.List;

public final class EnergyStationsResponse extends SimpleResponse implements Serializable {
    /**
     * Java serialization writes this list too, so both its implementation and its elements must be
     * Serializable.
     */
    @SerializedName("value")
    private List<EnergyStation> value;

    public EnergyStationsResponse(List<EnergyStation> list) {
        this.value = list;
    }

    public final List<EnergyStation> getValue() {
        return this.value;
    }

    public final void setValue(List<EnergyStation> list) {
        this.value = list;
    }
}
