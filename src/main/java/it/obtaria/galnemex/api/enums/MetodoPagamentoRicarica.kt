/*
 * Gson maps each entry through @SerializedName, and rawValue keeps the same text for code that
 * needs the string.
 */
package it.obtaria.galnemex.api.enums

import com.google.gson.annotations.SerializedName

/**
 * How a Wallet recharge is paid.
 */
enum class MetodoPagamentoRicarica(var rawValue: String) {
    @SerializedName("CARTA_CREDITO") CARTA_CREDITO("CARTA_CREDITO"),
    @SerializedName("FABRICK") FABRICK("FABRICK"),
    @SerializedName("PAY_PAL") PAY_PAL("PAY_PAL"),
    /**
     * Gson reads this entry by its own name; any unlisted value reads as null.
     */
    `$UNKNOWN`("\$UNKNOWN");
}
