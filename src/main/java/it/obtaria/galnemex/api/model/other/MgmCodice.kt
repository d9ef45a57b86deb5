/*
 * Holds an invite code and a click URL, each defaulting to an empty string.
 */
package it.obtaria.galnemex.api.model.other

import com.google.gson.annotations.SerializedName

data class MgmCodice(
    @SerializedName("codice") var codiceInvito: String? = "",
    @SerializedName("clickUrl") var clickUrl: String? = ""
)
