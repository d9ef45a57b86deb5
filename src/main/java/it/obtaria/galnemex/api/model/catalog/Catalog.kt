/*
 * A catalog entry read from JSON: a code and description, a nested CatalogValue and a success
 * flag.
 */
package it.obtaria.galnemex.api.model.catalog

import com.google.gson.annotations.SerializedName

data class Catalog(
    @SerializedName("code")
    var code: String,
    @SerializedName("description")
    var description: String,
    @SerializedName("value")
    var value: CatalogValue,
    @SerializedName("success")
    var success: Boolean
)
