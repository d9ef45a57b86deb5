/*
 * Splits the catalog contents into five lists (brands, categories, items, filters and clusters),
 * each mapped to the JSON key with the same name.
 */
package it.obtaria.galnemex.api.model.catalog

import com.google.gson.annotations.SerializedName

data class CatalogValue(
    @SerializedName("brands")
    var brands: List<CatalogBrand>,
    @SerializedName("categories")
    var categories: List<CatalogCategory>,
    @SerializedName("items")
    var items: List<CatalogItem>,
    @SerializedName("filters")
    var filters: List<CatalogFilter>,
    @SerializedName("clusters")
    var clusters: List<CatalogCluster>
)
