/*
 * Binds one mobile home entry from JSON: its position, typeCode and an optional Nr0Promozione.
 */
package it.obtaria.galnemex.api.model.nr0

import com.google.gson.annotations.SerializedName

data class Nr0MobileHome(
    @SerializedName("position") var position: Int,
    @SerializedName("typeCode") var typeCode: String,
    @SerializedName("promotion") var promotion: Nr0Promozione?
)
