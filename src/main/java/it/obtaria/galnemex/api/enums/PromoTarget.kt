/*
 * Carries the same four lower-case codes and constant names as PromoScope. safeValueOf("galnemex")
 * returns STAR, and any string that does not exactly match a rawValue, case included, returns
 * $UNKNOWN.
 */
package it.obtaria.galnemex.api.enums

import com.google.gson.annotations.SerializedName

enum class PromoTarget(var rawValue: String)
{
    @SerializedName("clubq8")CLUB("clubq8"),
    @SerializedName("galnemex")STAR("galnemex"),
    @SerializedName("privilege")PRIVILEGE("privilege"),
    @SerializedName("truck")TRUCK("truck"),
    `$UNKNOWN`("\$UNKNOWN");

    fun rawValue() = rawValue

    fun safeValueOf(rawValue:String):PromoTarget
    {
        for(it in values())
        {
            if(it.rawValue == rawValue)
                return it
        }
        return `$UNKNOWN`
    }
}
