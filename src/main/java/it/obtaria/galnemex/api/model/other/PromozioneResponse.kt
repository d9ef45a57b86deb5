/*
 * Carries one Promozione from JSON key "value"; the field is nullable, so callers must handle its
 * absence.
 */
package it.obtaria.galnemex.api.model.other

import com.google.gson.annotations.SerializedName

import it.obtaria.galnemex.api.model.BaseResponse

data class PromozioneResponse(
        @SerializedName("value")
        var value: Promozione?
): BaseResponse()
