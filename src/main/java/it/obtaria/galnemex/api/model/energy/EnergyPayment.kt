/*
 * Carries one payment record as Gson reads it, with lifecycle timestamps, authorised and dispensed
 * amounts, and masked card data.
 */
package it.obtaria.galnemex.api.model.energy

import com.google.gson.annotations.SerializedName
import java.math.BigDecimal
import java.util.Date

/**
 * Among the timestamps, only insAt is non-null; varAt, delAt, startAt, endAt, errorAt and both
 * amounts may be absent, while fase, payment type, payer and card fields are declared as non-null
 * strings.
 */
class EnergyPayment(
    @SerializedName("imageUrl") var imageUrl: String,
    @SerializedName("insAt") var insAt: Date,
    @SerializedName("varAt") var varAt: Date?,
    @SerializedName("delAt") var delAt: Date?,
    @SerializedName("startAt") var startAt: Date?,
    @SerializedName("endAt") var endAt: Date?,
    @SerializedName("errorAt") var errorAt: Date?,
    @SerializedName("impAut") var impAut: BigDecimal?,
    @SerializedName("impErog") var impErog: BigDecimal?,
    @SerializedName("fase") var fase: String,
    @SerializedName("paymentType") var paymentType: String,
    @SerializedName("payerEmail") var payerEmail: String,
    @SerializedName("cardholderName") var cardholderName: String,
    @SerializedName("cardType") var cardType: String,
    @SerializedName("last4") var last4: String,
    @SerializedName("maskedNumber") var maskedNumber: String
)
