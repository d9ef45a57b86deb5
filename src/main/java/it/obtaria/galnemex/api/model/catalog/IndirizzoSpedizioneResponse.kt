/*
 * Gson response that reads the JSON "value" object as one shipping address, extending
 * BaseResponse.
 */
package it.obtaria.galnemex.api.model.catalog

import com.google.gson.annotations.SerializedName
import it.obtaria.galnemex.api.model.BaseResponse

data class IndirizzoSpedizioneResponse (

    /** L'indirizzo ritornato dal server */
    @SerializedName("value") var indirizzo: IndirizzoSpedizione

) : BaseResponse()
