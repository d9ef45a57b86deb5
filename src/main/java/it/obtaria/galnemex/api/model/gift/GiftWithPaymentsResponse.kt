/*
 * Extends SimpleResponse with a prize id and a payment URL that Gson reads from JSON.
 */
package it.obtaria.galnemex.api.model.gift

import com.google.gson.annotations.SerializedName

import it.obtaria.galnemex.api.model.SimpleResponse

/**
 * This is not a data class, so equals and toString come from SimpleResponse or Any and do not use
 * these two fields.
 */
class GiftWithPaymentsResponse(

        @SerializedName("idPremio")
        var idPremio: Int,

        @SerializedName("urlPagamento")
        var urlPagamento: String) : SimpleResponse()
