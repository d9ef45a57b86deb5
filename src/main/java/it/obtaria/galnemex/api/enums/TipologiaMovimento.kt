/*
 * Maps payment channels to constants using two keys: Gson uses the constant name, and safeValueOf
 * uses a short rawValue.
 */
package it.obtaria.galnemex.api.enums

import com.google.gson.annotations.SerializedName

enum class TipologiaMovimento(var rawValue: String) {
    /**
     * Here the rawValue is CLUBQ8, not WALLET, so safeValueOf("CLUBQ8") yields WALLET and
     * safeValueOf("WALLET") yields $UNKNOWN.
     */
    @SerializedName("WALLET") WALLET("CLUBQ8"),
    @SerializedName("PAYPAL") PAYPAL("PAY"),
    @SerializedName("BRAINTREE") BRAINTREE("BRA"),
    @SerializedName("SATISPAY") SATISPAY("SAT"),
    @SerializedName("POSTEPAY") POSTEPAY("PST"),
    `$UNKNOWN`("\$UNKNOWN");
    fun rawValue() = rawValue
    fun safeValueOf(rawValue:String):TipologiaMovimento
    {
        for(it in values())
        {
            if(it.rawValue == rawValue)
                return it
        }
        return `$UNKNOWN`
    }

}
