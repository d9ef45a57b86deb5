/*
 * Gson maps a payment start reply, an integer idRicarica plus paymentUrl, alongside the fields
 * inherited from SimpleResponse.
 */
package it.obtaria.galnemex.api.model.paymentcharge

import com.google.gson.annotations.SerializedName

import it.obtaria.galnemex.api.model.SimpleResponse

class AvviaPagamentoResponse(
       @SerializedName("idRicarica")
       var idRicarica: Int,
       @SerializedName("paymentUrl")
       var paymentUrl: String): SimpleResponse()
