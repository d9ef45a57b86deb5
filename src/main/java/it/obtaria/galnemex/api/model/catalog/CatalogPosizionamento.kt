/*
 * Holds one catalog entry that Gson reads from or writes to JSON, with each property bound by
 * @SerializedName to a key of the same name. loyaltyPoints, amount, cashback and multiplier are
 * BigDecimal, so their decimal values stay exact.
 */
package it.obtaria.galnemex.api.model.catalog

import com.google.gson.annotations.SerializedName
import java.math.BigDecimal

/**
 * Only stateCode and vendorItem are nullable. Each defaults to an empty string when Kotlin code
 * builds the object without passing it.
 */
data class CatalogPosizionamento(
    @SerializedName("code")
    var code: String,
    @SerializedName("description")
    var description: String,
    @SerializedName("campaignCode")
    var campaignCode: String,
    @SerializedName("typeCode")
    var typeCode: String,
    @SerializedName("taxCode")
    var taxCode: String,
    @SerializedName("classCodes")
    var classCodes: List<String>,
    @SerializedName("loyaltyPoints")
    var loyaltyPoints: BigDecimal,
    @SerializedName("amount")
    var amount: BigDecimal,
    @SerializedName("cashback")
    var cashback: BigDecimal,
    @SerializedName("multiplier")
    var multiplier: BigDecimal,
    @SerializedName("stateCode")
    var stateCode: String? = "",
    @SerializedName("vendorCode")
    var vendorCode: String,
    @SerializedName("vendorItem")
    var vendorItem: String? = "",
    @SerializedName("json")
    var json: String
)
