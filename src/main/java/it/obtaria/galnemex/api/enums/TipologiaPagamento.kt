/*
 * Lists the supported payment methods, each pairing its wire code with a display description. Gson
 * maps JSON strings to constants through the serialized names, while safeValueOf turns a raw code
 * back into a constant.
 */
package it.obtaria.galnemex.api.enums

import com.google.gson.annotations.SerializedName

enum class TipologiaPagamento (var rawValue: String, var descrValue:String){

    @SerializedName("PAYPAL") PAY_PAL("PAYPAL" , "PayPalAccount"),
    @SerializedName("VENMO") VENMO("VENMO" , "VenmoAccount"),
    @SerializedName("ANDROIDPAY") ANDROID_PAY("ANDROIDPAY" , "AndroidPayCard"),
    @SerializedName("APPLEPAY") APPLE_PAY("APPLEPAY" , "ApplePayCard"),
    @SerializedName("SAMSUNGPAY") SAMSUNG_PAY("SAMSUNGPAY" , "SamsungPayCard"),
    @SerializedName("CREDITCARD") CREDIT_CARD("CREDITCARD" , "CreditCard"),
    @SerializedName("VISACHECKOUT") VISA_CHECKOUT("VISACHECKOUT" , "VisaCheckoutCard"),
    @SerializedName("SATISPAY") SATISPAY("SATISPAY" , "Statispay"),
    @SerializedName("POSTEPAY") POSTEPAY("POSTEPAY" , "Postepay"),
    @SerializedName("WALLET") WALLET("WALLET" , "Wallet"),
    /**
     * Fallback returned by safeValueOf when no raw code matches.
     */
    SCONSCIUTO("\$SCONSCIUTO" , "\$Sconosciuto");

    fun descrValue() : String{
        return descrValue
    }

    fun rawValue() : String{
        return rawValue
    }

    /**
     * Scans the constants in declaration order with exact, case-sensitive matching, so "paypal"
     * yields SCONSCIUTO. As an instance member it is called on any constant, e.g.
     * PAY_PAL.safeValueOf("VENMO") returns VENMO.
     */
    fun safeValueOf(rawValue : String): TipologiaPagamento{
        for (pagamento in TipologiaPagamento.values()) {
            if (pagamento.rawValue == rawValue) {
                return pagamento
            }
        }
        return TipologiaPagamento.SCONSCIUTO
    }

}
