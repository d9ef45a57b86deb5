package it.obtaria.galnemex.api.model.nr0

import com.google.gson.annotations.SerializedName

/**
 * Action for a promotion
 */
data class Nr0PromoAzione(
    @SerializedName("code")
    var code: String?,
    @SerializedName("description")
    var description: String?
)
