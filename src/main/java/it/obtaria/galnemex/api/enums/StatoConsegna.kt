/*
 * Maps one-letter delivery states to constants, with the letter serving as both the Gson name and
 * the rawValue. safeValueOf walks values() and falls back to $UNKNOWN.
 */
package it.obtaria.galnemex.api.enums

import com.google.gson.annotations.SerializedName

enum class StatoConsegna(var rawValue: String) {
    /**
     * Letters are matched case-sensitively: safeValueOf("P") gives PRENOTATO, but "p" gives
     * $UNKNOWN.
     */
    @SerializedName("P") PRENOTATO("P"), // <= CARTA PRENOTATA
    @SerializedName("I") IN_ORDINE("I"), // <= CARTA ORDINATA
    @SerializedName("R") RECAPITATO("R"), // <= RICEVUTA
    @SerializedName("Q") CARTA_BLOCCATA("Q"),
    @SerializedName("A") ANNULATO("A"),
    @SerializedName("C") CONSEGNATO("C"), // <= CONSEGNATA
    `$UNKNOWN`("\$UNKNOWN");

    fun rawValue() = rawValue

    fun safeValueOf(rawValue:String):StatoConsegna
    {
        for(it in values())
        {
            if(it.rawValue == rawValue)
                return it
        }
        return `$UNKNOWN`
    }
}
