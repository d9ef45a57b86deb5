/*
 * Gives each wallet movement a two-letter rawValue and a description, while Gson reads the
 * constant's full name from @SerializedName. safeValueOf therefore expects the short code, not the
 * JSON name.
 */
package it.obtaria.galnemex.api.enums

import com.google.gson.annotations.SerializedName

enum class TipoMovimentoWallet(var rawValue: String, private var description: String) {
    @SerializedName("RICARICA") RICARICA("RW", "Ricarica"),
    @SerializedName("CONVERTI_PUNTI") CONVERTI_PUNTI("RP", "Conversione punti"),
    @SerializedName("ACCREDITO_MANUALE") ACCREDITO_MANUALE("RX", "Accredito manuale"),
    @SerializedName("RESIDUO_CODICE_PAGAMENTO") RESIDUO_CODICE_PAGAMENTO("UC", "Residuo codice pagamento"),
    @SerializedName("ADDEBITO_TX") ADDEBITO_TX("AT", "Rifornimento"),
    @SerializedName("CODICE_PAGAMENTO") CODICE_PAGAMENTO("AC", "Codice pagamento"),
    @SerializedName("ADDEBITO_MANUALE") ADDEBITO_MANUALE("AX", "Addebito manuale"),
    @SerializedName("STORNO_TX") STORNO_TX("ST", "Storno rifornimento"),
    @SerializedName("STORNO_CODICE_PAGAMENTO") STORNO_CODICE_PAGAMENTO("SC", "Storno codice pagamento"),
    @SerializedName("STORNO_RICARICA") STORNO_RICARICA("SR", "Storno manuale ricarica"),
    `$UNKNOWN`("\$UNKNOWN", "\$UNKNOWN"),;

    /**
     * Both the getter and the setter go to the private description. Setting it changes the text
     * for that constant everywhere it is used, because each constant is a single shared instance.
     */
    var descrValue : String
    get()
    {
        return description
    }
    set(newValue)
    {
        description = newValue
    }
    fun descrValue() = description
    fun rawValue() = rawValue
    /**
     * For example, safeValueOf("RW") returns RICARICA, but safeValueOf("RICARICA") returns
     * $UNKNOWN.
     */
    fun safeValueOf(rawValue:String): TipoMovimentoWallet
    {
        for(it in values())
        {
            if(it.rawValue == rawValue)
                return it
        }
        return `$UNKNOWN`
    }

}
