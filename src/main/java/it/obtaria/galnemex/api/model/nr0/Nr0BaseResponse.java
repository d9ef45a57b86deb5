/*
 * Extendable base holding code and description strings from same-named JSON keys; both start
 * empty, and because the implicit no-argument constructor runs, keys absent from the JSON stay
 * empty, not null.
 */
package it.obtaria.galnemex.api.model.nr0;

import com.google.gson.annotations.SerializedName;

public class Nr0BaseResponse {
    @SerializedName("code")
    private String code = "";
    @SerializedName("description")
    private String description = "";

    public final String getCode() {
        return this.code;
    }

    public final String getDescription() {
        return this.description;
    }

    public final void setCode(String code) {
        this.code = code;
    }

    public final void setDescription(String description) {
        this.description = description;
    }
}
