/*
 * Maps the payment letters R, P, A and X to constants, with the same letter keying both Gson and
 * safeValueOf. The scan returns $UNKNOWN for any string that equals no rawValue.
 */
package it.obtaria.galnemex.api.enums

import com.google.gson.annotations.SerializedName

enum class StatoPagamento(var rawValue: String) {
    @SerializedName("R") RIFIUTATO("R"),
    @SerializedName("P") PENDENTE("P"),
    @SerializedName("A") ACCETTATO("A"),
    @SerializedName("X") ABBANDONATO("X"),
    `$UNKNOWN`("\$UNKNOWN");
    fun rawValue() = rawValue
    fun safeValueOf(rawValue:String): StatoPagamento
    {
        for(it in values())
        {
            if(it.rawValue == rawValue)
                return it
        }
        return `$UNKNOWN`
    }
}
