/*
 * Maps the one-letter states P, S, U, X and A to constants for both Gson and safeValueOf. The scan
 * stops at the first equal rawValue, and unknown letters give $UNKNOWN.
 */
package it.obtaria.galnemex.api.enums

import com.google.gson.annotations.SerializedName

enum class Stato(var rawValue: String) {
    @SerializedName("P") PRENOTATO("P"),
    @SerializedName("S") SCADUTO("S"),
    @SerializedName("U") UTILIZZATO("U"),
    @SerializedName("X") STORNATO("X"),
    @SerializedName("A") ANNULLATO("A"),
    `$UNKNOWN`("\$UNKNOWN");
    fun rawValue() = rawValue

    fun safeValueOf(rawValue:String):Stato
    {
        for(it in values())
        {
            if(it.rawValue == rawValue)
                return it
        }
        return `$UNKNOWN`
    }
}
