/*
 * Maps the one-letter codes S, P and X to constants for both Gson and safeValueOf. Any other
 * string, including lowercase letters, resolves to $UNKNOWN through the scan.
 */
package it.obtaria.galnemex.api.enums

import com.google.gson.annotations.SerializedName

enum class PresenzaEmail(var rawValue: String) {
    @SerializedName("S") PRESENTE_STAR_Q8("S"),
    @SerializedName("P") PRESENTE_PORTALE("P"),
    @SerializedName("X") ASSENTE("X"),
    `$UNKNOWN`("\$UNKNOWN");

    fun rawValue() = rawValue
    fun safeValueOf(rawValue:String): PresenzaEmail
    {
        for(it in values())
        {
            if(it.rawValue == rawValue)
                return it
        }
        return `$UNKNOWN`
    }
}
