package it.obtaria.galnemex.api.model.nr0

import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * A promotion
 */
data class Nr0Promozione(
    @SerializedName("code")
    var code: String,
    @SerializedName("description")
    var description: String,
    @SerializedName("typeCode")
    var typeCode: String?,
    @SerializedName("startAt")
    var startAt: Date,
    @SerializedName("endAt")
    var endAt: Date,
    @SerializedName("activatedAt")
    var activatedAt: Date?,
    @SerializedName("used")
    var used: Boolean,
    @SerializedName("rewardCode")
    var rewardCode: String?,
    @SerializedName("rewardAt")
    var rewardAt: Date?,
    @SerializedName("layout")
    var layout: Nr0Layout
)
