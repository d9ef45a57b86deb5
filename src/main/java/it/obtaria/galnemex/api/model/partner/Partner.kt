/*
 * Holds one partner entry as Gson reads it from JSON, each property bound to the key in its
 * annotation, with the banner layout nested inside.
 */
package it.obtaria.galnemex.api.model.partner

import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * Only position and banner are declared non-nullable; visibile is held as text, while enabled is a
 * nullable Boolean.
 */
data class Partner (
    @SerializedName("codice"        ) var codice        : String?,
    @SerializedName("position"      ) var position      : Long,
    @SerializedName("visibile"      ) var visibile      : String?,
    @SerializedName("partnerUrl"    ) var partnerUrl    : String?,
    @SerializedName("dataInizio"    ) var dataInizio    : Date?,
    @SerializedName("dataFine"      ) var dataFine      : Date?,
    @SerializedName("enabled"       ) var enabled       : Boolean?,
    @SerializedName("banner"        ) var banner        : PartnerLayout


) {

}
