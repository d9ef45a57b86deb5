/*
 * Describes one stored payment method as Gson reads it. It holds a token, whether the method is
 * the main one, an image URL, its TipologiaPagamento and three required dates, plus optional card
 * or account details.
 */
package it.obtaria.galnemex.api.model.paymentcodes

import com.google.gson.annotations.SerializedName

import it.obtaria.galnemex.api.enums.TipologiaPagamento

import java.util.Date

/**
 * The JSON key "tipo" fills tipologiaPagamento, while "cardType" stays a plain string. last4 and
 * the expiry month and year are strings too, so no numeric range is checked here.
 */
class MetodoPagamento(@SerializedName("token") var token: String,
                      @SerializedName("principale") var principale: Boolean,
                      @SerializedName("urlImmagine") var urlImmagine: String,
                      @SerializedName("tipo") var tipologiaPagamento: TipologiaPagamento,
                      @SerializedName("dataCreazione") var dataCreazione: Date,
                      @SerializedName("dataAggiornamento") var dataAggiornamento: Date,
                      @SerializedName("dataUtilizzo") var dataUtilizzo: Date,
                      @SerializedName("accountId") var accountId: String? = null,
                      @SerializedName("cardType") var cardType: String? = null,
                      @SerializedName("last4") var last4: String? = null,
                      @SerializedName("description") var description: String? = null,
                      @SerializedName("expirationMonth") var expirationMonth: String? = null,
                      @SerializedName("expirationYear") var expirationYear: String? = null) {
}
