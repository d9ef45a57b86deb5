/*
 * Gson-mapped device record extending BaseResponse, with pan, udid, piattaforma, versione and nome
 * all declared as non-null strings.
 */
package it.obtaria.galnemex.api.model.user

import com.google.gson.annotations.SerializedName
import it.obtaria.galnemex.api.model.BaseResponse

data class DeviceResponse(
    @SerializedName("pan")
    var pan: String,
    @SerializedName("udid")
    var udid: String,
    @SerializedName("piattaforma")
    var piattaforma: String,
    @SerializedName("versione")
    var versione: String,
    @SerializedName("nome")
    var nome: String
) : BaseResponse()
