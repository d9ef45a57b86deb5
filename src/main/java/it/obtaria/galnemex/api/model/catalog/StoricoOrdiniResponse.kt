/*
 * A BaseResponse whose JSON key lista Gson reads into the ordini list.
 */
package it.obtaria.galnemex.api.model.catalog

import com.google.gson.annotations.SerializedName

import it.obtaria.galnemex.api.model.BaseResponse

data class StoricoOrdiniResponse (
    @SerializedName("lista")
    var ordini: List<Order>
): BaseResponse()
