/*
 * Maps the string CODICE_PAGAMENTO to its single constant for Gson and safeValueOf. Every other
 * string, including its lowercase form, resolves to $UNKNOWN.
 */
package it.obtaria.galnemex.api.enums

import com.google.gson.annotations.SerializedName

enum class TipologiaOtp(var rawValue: String) {
    @SerializedName("CODICE_PAGAMENTO") CODICE_PAGAMENTO("CODICE_PAGAMENTO"),
    `$UNKNOWN`("\$UNKNOWN");
    fun rawValue() = rawValue
    fun safeValueOf(rawValue:String): TipologiaOtp
    {
        for(it in values())
        {
            if(it.rawValue == rawValue)
                return it
        }
        return `$UNKNOWN`
    }

}
