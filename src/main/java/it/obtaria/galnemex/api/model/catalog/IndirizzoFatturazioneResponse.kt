package it.obtaria.galnemex.api.model.catalog

import com.google.gson.annotations.SerializedName
import it.obtaria.galnemex.api.model.BaseResponse

/**
 * Wraps the single billing address the server sends under the JSON key "value".
 */
data class IndirizzoFatturazioneResponse(
    @SerializedName("value") var indirizzo: IndirizzoFatturazione
) : BaseResponse()
