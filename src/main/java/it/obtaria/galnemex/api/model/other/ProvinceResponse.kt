/*
 * Maps one province record from the JSON keys sigla, nome and regione onto a type that also
 * extends BaseResponse.
 */
package it.obtaria.galnemex.api.model.other

import com.google.gson.annotations.SerializedName

import it.obtaria.galnemex.api.model.BaseResponse

data class ProvinceResponse(
        @SerializedName("sigla")
        var sigla: String,
        @SerializedName("nome")
        var nome: String,
        @SerializedName("regione")
        var regione: String,
): BaseResponse()
