/*
 * Maps the JSON key "lista" to indirizzi, a read-only List, on top of BaseResponse.
 */
package it.obtaria.galnemex.api.model.catalog

import com.google.gson.annotations.SerializedName
import it.obtaria.galnemex.api.model.BaseResponse

data class IndirizziFatturazioneResponse(
    @SerializedName("lista")
    var indirizzi: List<IndirizzoFatturazione>
) : BaseResponse()
