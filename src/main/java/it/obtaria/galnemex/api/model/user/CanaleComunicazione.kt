/*
 * Enum of communication channels, each carrying its JSON string as rawValue.
 */
package it.obtaria.galnemex.api.model.user

import com.google.gson.annotations.SerializedName

enum class CanaleComunicazione (var rawValue: String) {
    @SerializedName("SMS")
    SMS("SMS"),
    @SerializedName("EMAIL")
    EMAIL("EMAIL"),

    `$UNKNOWN`("\$UNKNOWN");

    fun rawValue(): String = rawValue

    /**
     * Called on any constant, it matches rawValue exactly and case-sensitively, and falls back to
     * $UNKNOWN when nothing matches.
     */
    fun safeValueOf(rawValue: String): CanaleComunicazione {
        values().forEach {
            if (it.rawValue == rawValue) return it
        }
        return `$UNKNOWN`
    }
}
