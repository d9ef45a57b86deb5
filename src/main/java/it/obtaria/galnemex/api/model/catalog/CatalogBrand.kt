/*
 * A brand as read from JSON keys of the same names, with a thumbnail string and a list of image
 * strings.
 */
package it.obtaria.galnemex.api.model.catalog

import com.google.gson.annotations.SerializedName

/**
 * Only title is nullable, and its empty-string default applies when Kotlin code omits it.
 */
data class CatalogBrand(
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
