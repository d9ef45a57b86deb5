/*
 * Carries a signature result as a code, a description, a string value and a success flag, all
 * read-only after construction.
 */
package it.obtaria.galnemex.api.model.catalog

import com.google.gson.annotations.SerializedName

class CatalogSignature(
    @SerializedName("code")
    val code: String,
    @SerializedName("description")
    val description: String,
    @SerializedName("value")
    val value: String,
    @SerializedName("success")
    val success: Boolean
)
