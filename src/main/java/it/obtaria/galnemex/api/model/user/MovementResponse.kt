/*
 * Gson model that pairs a list of Movimento entries with a Double saldo, extending SimpleResponse.
 */
package it.obtaria.galnemex.api.model.user

import com.google.gson.annotations.SerializedName
import it.obtaria.galnemex.api.model.SimpleResponse

data class MovementResponse (
    @SerializedName("movimenti")
    var movimenti: List<Movimento>,
    @SerializedName("saldo")
    var saldo: Double
) : SimpleResponse()
