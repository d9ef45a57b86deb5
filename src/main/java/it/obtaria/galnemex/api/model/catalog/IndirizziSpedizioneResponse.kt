/*
 * Maps the JSON key "lista" to indirizzi as a MutableList, so entries can be added or removed in
 * place.
 */
package it.obtaria.galnemex.api.model.catalog

import com.google.gson.annotations.SerializedName
import it.obtaria.galnemex.api.model.BaseResponse

data class IndirizziSpedizioneResponse(
    @SerializedName("lista")
    var indirizzi: MutableList<IndirizzoSpedizione>
) : BaseResponse()
