/*
 * Holds one product line of an order as Gson reads it from JSON, with each mutable property bound
 * to the key named in its SerializedName annotation.
 */
package it.obtaria.galnemex.api.model.catalog

import com.google.gson.annotations.SerializedName

import java.math.BigDecimal

/**
 * contributo is a BigDecimal, so the amount keeps its exact decimal digits. The three premio flags
 * are separate Booleans rather than one type field.
 */
data class OrderProduct(
    @SerializedName("q8RewardCode")
    var q8RewardCode: String,
    @SerializedName("rewardDescription")
    var rewardDescription: String,
    @SerializedName("rewardPoints")
    var rewardPoints: Int,
    @SerializedName("rewardType")
    var rewardType: String,
    @SerializedName("contributo")
    var contributo: BigDecimal,
    @SerializedName("vendorId")
    var vendorId: String,
    @SerializedName("itemVendor")
    var itemVendor: String,
    @SerializedName("premioMateriale")
    var premioMateriale: Boolean,
    @SerializedName("premioVoucher")
    var premioVoucher: Boolean,
    @SerializedName("premioComarketing")
    var premioComarketing: Boolean
)
