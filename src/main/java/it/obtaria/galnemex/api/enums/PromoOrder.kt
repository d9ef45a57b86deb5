/*
 * Maps the upper-case strings NEW, USED and EXPIRING to constants for Gson and for safeValueOf.
 * safeValueOf compares rawValue case-sensitively and returns $UNKNOWN when nothing matches.
 */
package it.obtaria.galnemex.api.enums

import com.google.gson.annotations.SerializedName

enum class PromoOrder(var rawValue: String) {
    @SerializedName("NEW") NEW("NEW"),
    @SerializedName("USED") USED("USED"),
    @SerializedName("EXPIRING") EXPIRING("EXPIRING"),
    `$UNKNOWN`("\$UNKNOWN")
    ;
    fun rawValue() = rawValue

    fun safeValueOf(rawValue:String):PromoOrder
    {
        for(it in values())
        {
            if(it.rawValue == rawValue)
                return it
        }
        return `$UNKNOWN`
    }
}
