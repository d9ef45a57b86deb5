/*
 * Carries the Promozione entries from JSON key "value" in the nullable property named list.
 */
package it.obtaria.galnemex.api.model.other

import com.google.gson.annotations.SerializedName

import it.obtaria.galnemex.api.model.BaseResponse

data class PromozioniResponse(
        @SerializedName("value")
        var list: List<Promozione>?
): BaseResponse()
