/*
 * Receipt data for one transaction: the nested DPayTransaction plus card type, last four digits,
 * masked number and a TipologiaPagamento enum value.
 */
package it.obtaria.galnemex.api.model.digitalpayment

import com.google.gson.annotations.SerializedName
import it.obtaria.galnemex.api.enums.TipologiaPagamento

class DPayScontrino
(
		@SerializedName("transaction") var transaction: DPayTransaction,
		@SerializedName("cardType")    var cardType :String,
		@SerializedName("last4")       var last4:String,
		@SerializedName("maskedNumber")var maskedNumber:String,
		@SerializedName("paymentType") var paymentType: TipologiaPagamento
)
