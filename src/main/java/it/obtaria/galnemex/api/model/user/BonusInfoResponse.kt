/*
 * Gson-mapped data class for one bonus entry, holding descrizione, codice, a point count and an
 * optional Long data value.
 */
package it.obtaria.galnemex.api.model.user

import com.google.gson.annotations.SerializedName

data class BonusInfoResponse (

    @SerializedName("descrizione")
    var descrizione: String,

    @SerializedName("codice")
    var codice: String,

    @SerializedName("punti")
    var punti: Int,

    @SerializedName("data")
    var data: Long?

)
