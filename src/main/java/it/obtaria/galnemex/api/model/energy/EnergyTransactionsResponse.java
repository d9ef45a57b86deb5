/*
 * Holds a list of EnergyTransaction objects, bound to the JSON key "value", beside
 * SimpleResponse's fields.
 */
package it.obtaria.galnemex.api.model.energy;

import com.google.gson.annotations.SerializedName;

import it.obtaria.galnemex.api.model.SimpleResponse;

import java.io.Serializable;
import java.util.List;

public final class EnergyTransactionsResponse extends SimpleResponse implements Serializable {
    /**
     * The list is serialized with its owner, so its implementation and every element must be
     * Serializable.
     */
    @SerializedName("value")
    private List<EnergyTransaction> value;

    public EnergyTransactionsResponse(List<EnergyTransaction> list) {
        this.value = list;
    }

    public final List<EnergyTransaction> getValue() {
        return this.value;
    }

    public final void setValue(List<EnergyTransaction> list) {
        this.value = list;
    }
}
