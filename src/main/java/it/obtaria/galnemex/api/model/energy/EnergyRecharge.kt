/*
 * Records a recharge request with its kWh and euro limits, unit prices, penalty and total, mapped
 * by Gson to JSON keys of the same name.
 */
package it.obtaria.galnemex.api.model.energy

import com.google.gson.annotations.SerializedName
import it.obtaria.galnemex.api.enums.EnergyRechargeStatus
import java.math.BigDecimal

/**
 * Money and quantities use BigDecimal, so decimal amounts keep their exact scale; every field is
 * non-null, and status is typed by the EnergyRechargeStatus enum.
 */
class EnergyRecharge(
    @SerializedName("requestId") var requestId: String,
    @SerializedName("uuid") var uuid: String,
    @SerializedName("paymentType") var paymentType: String,
    @SerializedName("plafondKwh") var plafondKwh: BigDecimal,
    @SerializedName("plafondEur") var plafondEur: BigDecimal,
    @SerializedName("priceRecharge") var priceRecharge: BigDecimal,
    @SerializedName("priceKwh") var priceKwh: BigDecimal,
    @SerializedName("pricePenalty") var pricePenalty: BigDecimal,
    @SerializedName("amountPenalty") var amountPenalty: BigDecimal,
    @SerializedName("penaltyTime") var penaltyTime: BigDecimal,
    @SerializedName("totalAmount") var totalAmount: BigDecimal,
    @SerializedName("status") var status: EnergyRechargeStatus
)
