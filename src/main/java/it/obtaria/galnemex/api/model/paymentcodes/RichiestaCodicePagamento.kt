/*
 * Describes a payment code request as Gson reads it. It holds an amount range from importoMin to
 * importoMax, an integer step, a TipologiaMovimento under JSON key "cardType", and cro and token
 * strings.
 */
package it.obtaria.galnemex.api.model.paymentcodes

import com.google.gson.annotations.SerializedName

import it.obtaria.galnemex.api.enums.TipologiaMovimento

class RichiestaCodicePagamento(@SerializedName("importoMin") var importoMin: Double? = 0.0,
                               @SerializedName("importoMax") var importoMax: Double? = 0.0,
                               @SerializedName("step") var step: Int,
                               @SerializedName("cardType") var tipologiaMovimento: TipologiaMovimento,
                               @SerializedName("cro") var cro: String,
                               @SerializedName("token") var token: String) {
}
