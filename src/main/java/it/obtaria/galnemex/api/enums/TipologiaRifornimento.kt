/*
 * Lists refuelling modes with their raw codes, resolved by safeValueOf with $UNKNOWN as fallback.
 */
package it.obtaria.galnemex.api.enums

import com.google.gson.annotations.SerializedName

enum class TipologiaRifornimento(var rawValue: String) {

    @SerializedName("CODICE_PAGAMENTO") CODICI("CODICE"),
    /**
     * JSON "DIGITAL" deserializes to this constant, yet its rawValue is "DPAY", so
     * safeValueOf("DIGITAL") returns $UNKNOWN.
     */
    @SerializedName("DIGITAL") SBLOCCO_POMPA("DPAY"),
    `$UNKNOWN`("\$UNKNOWN");

    fun rawValue(): String {
        return rawValue
    }

    fun safeValueOf(rawValue: String): TipologiaRifornimento {
        for (rifornimento in TipologiaRifornimento.values()) {
            if (rifornimento.rawValue == rawValue) {
                return rifornimento
            }
        }
        return TipologiaRifornimento.`$UNKNOWN`
    }

}
