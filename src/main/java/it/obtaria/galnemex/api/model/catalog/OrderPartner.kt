/*
 * Gson model holding just the partner code of an order's partner.
 */
package it.obtaria.galnemex.api.model.catalog

import com.google.gson.annotations.SerializedName

data class OrderPartner (

    @SerializedName("partnerCode") var partnerCode: String

)
