/*
 * A category read from JSON, with the same fields as CatalogBrand: code, name, title, description,
 * thumbnail and images.
 */
package it.obtaria.galnemex.api.model.catalog

import com.google.gson.annotations.SerializedName

/**
 * Of these fields, only title may be null, and Kotlin callers that omit it get an empty string.
 */
data class CatalogCategory(
    @SerializedName("code")
    var code: String,
    @SerializedName("name")
    var name: String,
    @SerializedName("title")
    var title: String? = "",
    @SerializedName("description")
    var description: String,
    @SerializedName("thumbnail")
    var thumbnail: String,
    @SerializedName("images")
    var images: List<String>
)
