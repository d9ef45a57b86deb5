/*
 * Describes how a partner banner is shown: title, banner type, short description, promotion text,
 * background, display and header values, a home flag and two integer fields, all filled by Gson
 * from JSON.
 */
package it.obtaria.galnemex.api.model.partner

import com.google.gson.annotations.SerializedName

/**
 * Every property is declared nullable, so callers must handle absent values; flagHome is kept as a
 * string rather than a Boolean.
 */
data class PartnerLayout (
    @SerializedName("titolo"               ) var titolo               : String?,
    @SerializedName("tipoBanner"           ) var tipoBanner           : String?,
    @SerializedName("descrizioneBreve"     ) var descrizioneBreve     : String?,
    @SerializedName("meccanicaPromozione"  ) var meccanicaPromozione  : String?,
    @SerializedName("background"           ) var background           : String?,
    @SerializedName("display"              ) var display              : String?,
    @SerializedName("header"               ) var header               : String?,
    @SerializedName("flagHome"             ) var flagHome             : String?,
    @SerializedName("extra"                ) var extra                : Int?,
    @SerializedName("totaleVincite"        ) var totaleVincite        : Int?
){
}
