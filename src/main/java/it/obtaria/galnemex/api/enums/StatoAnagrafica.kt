/*
 * Maps the digit strings 0 to 3 to constants. They are compared as text rather than parsed as
 * numbers, so safeValueOf("03") or safeValueOf("4") returns $UNKNOWN.
 */
package it.obtaria.galnemex.api.enums

import com.google.gson.annotations.SerializedName

enum class StatoAnagrafica(var rawValue: String) {
    @SerializedName("0") ANAGRAFICA_ASSENTE("0"),
    @SerializedName("1") CF_RILASCIATO("1"),
    @SerializedName("2") MODULINO_RICEVUTO("2"),
    @SerializedName("3") ANAGRAFICA_COMPLETA("3"),
    `$UNKNOWN`("\$UNKNOWN");

    fun rawValue() = rawValue
    fun safeValueOf(rawValue:String): StatoAnagrafica
    {
        for(it in values())
        {
            if(it.rawValue == rawValue)
                return it
        }
        return `$UNKNOWN`
    }
}
