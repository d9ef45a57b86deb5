/*
 * Describes one charging connector as Gson maps it from JSON, with optional electrical figures and
 * prices.
 */
package it.obtaria.galnemex.api.model.energy

import com.google.gson.annotations.SerializedName
import it.obtaria.galnemex.api.enums.EnergyConnectorType
import java.math.BigDecimal

/**
 * Only id is required; type falls back to the unknown enum constant when built in Kotlin without
 * one; the per-recharge price is a Double, while kWh and penalty prices are BigDecimal.
 */
class EnergyConnector (
    @SerializedName("id") var id: String,
    @SerializedName("type") var type: EnergyConnectorType = EnergyConnectorType.`$UNKNOWN`,
    @SerializedName("voltage") var voltage: Double?,
    @SerializedName("amperage") var amperage: Double?,
    @SerializedName("power") var power: Double?,
    @SerializedName("powerType") var powerType: String?,
    @SerializedName("powerRange") var powerRange: String?,
    @SerializedName("format") var format: String?,
    @SerializedName("priceRecharge") var priceRecharge: Double?,
    @SerializedName("priceKwh") var priceKwh: BigDecimal?,
    @SerializedName("pricePenalty") var pricePenalty: BigDecimal?
)
