/*
 * Gson binds the same idRicarica and paymentUrl keys as AvviaPagamentoResponse, but here
 * idRicarica is a String, not an Int.
 */
package it.obtaria.galnemex.api.model.paymentcharge

import com.google.gson.annotations.SerializedName

import it.obtaria.galnemex.api.model.SimpleResponse

class ChangePointsResponse(
        @SerializedName("idRicarica")
        var idRicarica: String,
        @SerializedName("paymentUrl")
        var paymentUrl: String
): SimpleResponse()
