package it.obtaria.galnemex.api.model.nr0

import com.google.gson.annotations.SerializedName

/**
 * Promotions list
 */
data class Nr0Promozioni(
    @SerializedName("promotions")
    var promotions: List<Nr0Promozione>?,
    @SerializedName("mobileHome")
    var mobileHome: List<Nr0MobileHome>?,
)
