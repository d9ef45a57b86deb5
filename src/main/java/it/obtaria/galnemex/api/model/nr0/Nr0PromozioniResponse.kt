/*
 * Wraps the Nr0Promozioni payload under the JSON key "value", extending Nr0BaseResponse.
 */
package it.obtaria.galnemex.api.model.nr0

import com.google.gson.annotations.SerializedName

data class Nr0PromozioniResponse(
    @SerializedName("value")
    var value: Nr0Promozioni,
): Nr0BaseResponse()
