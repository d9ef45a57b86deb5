/*
 * Maps one-letter period codes to constants, with the same letter serving as the JSON name and the
 * rawValue. safeValueOf scans values() in order and returns $UNKNOWN when nothing matches, so "s"
 * gives $UNKNOWN.
 */
package it.obtaria.galnemex.api.enums

import com.google.gson.annotations.SerializedName

enum class Periodo(var rawValue: String) {
    @SerializedName("S") ULTIMA_SETTIMANA("S"),
    @SerializedName("M") ULTIMO_MESE("M"),
    @SerializedName("T") ULTIMO_TRIMESTRE("T"),
    @SerializedName("H") ULTIMO_SEMESTRE("H"),
    @SerializedName("Y") ULTIMO_ANNO("Y"),
    @SerializedName("U") ULTIME("U"),
    `$UNKNOWN`("\$UNKNOWN");

    fun rawValue() = rawValue

    fun safeValueOf(rawValue:String):Periodo
    {
        for(it in values())
        {
            if(it.rawValue == rawValue)
                return it
        }

        return `$UNKNOWN`
    }
}
