/*
 * Maps lower-case scope strings to constants whose names differ from them, so
 * safeValueOf("clubq8") gives CLUB but "CLUB" or "CLUBQ8" gives $UNKNOWN. Gson uses the same
 * lower-case strings.
 */
package it.obtaria.galnemex.api.enums

import com.google.gson.annotations.SerializedName

enum class PromoScope(var rawValue: String) {
    @SerializedName("clubq8")CLUB("clubq8"),
    @SerializedName("galnemex")STAR("galnemex"),
    @SerializedName("privilege")PRIVILEGE("privilege"),
    @SerializedName("truck")TRUCK("truck"),
    `$UNKNOWN`("\$UNKNOWN");

    fun rawValue() = rawValue

    fun safeValueOf(rawValue:String):PromoScope
    {
        for(it in values())
        {
            if(it.rawValue == rawValue)
                return it
        }
        return `$UNKNOWN`
    }
}
