/*
 * Status reply for a payment: status text, amount and volume as BigDecimal, the product enum and
 * an end date, added to BaseResponse fields.
 */
package it.obtaria.galnemex.api.model.digitalpayment

import com.google.gson.annotations.SerializedName
import it.obtaria.galnemex.api.enums.Prodotto
import it.obtaria.galnemex.api.model.BaseResponse
import java.math.BigDecimal
import java.util.Date

class DPayStatusResponse(
	@SerializedName("status") var status : String,
	@SerializedName("amount") var amount :BigDecimal ,
	@SerializedName("volume") var volume :BigDecimal ,
	@SerializedName("prodotto") var prodotto : Prodotto,
	@SerializedName("dataFine") var dataFine: Date
): BaseResponse()
