package it.obtaria.galnemex.api.model.nr0

import com.google.gson.annotations.SerializedName

/**
 * Timed limit
 */
data class Nr0TimeLimit(
    @SerializedName("unit")
    var unit: String?,
    @SerializedName("value")
    var value: Int?
)
