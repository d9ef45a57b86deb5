/*
 * Maps four-digit operation code strings to constants, with each code keying both Gson and
 * safeValueOf. Matching is by exact text, so "1240" gives ACQUISTO and "1241" gives $UNKNOWN.
 */
package it.obtaria.galnemex.api.enums

import com.google.gson.annotations.SerializedName

enum class TipologiaOperazione(var rawValue: String) {
    @SerializedName("1240") ACQUISTO("1240"),
    @SerializedName("1442") RICARICA("1442"),
    @SerializedName("1440") STORNO("1440"),
    `$UNKNOWN`("\$UNKNOWN");
    fun rawValue() = rawValue
    fun safeValueOf(rawValue:String):TipologiaOperazione
    {
        for(it in values())
        {
            if(it.rawValue == rawValue)
                return it
        }
        return `$UNKNOWN`
    }

}
