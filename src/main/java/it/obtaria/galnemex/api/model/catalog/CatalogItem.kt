/*
 * Holds one catalog entry mapped to JSON through Gson, where each property's @SerializedName gives
 * the key it is read from and written to. It groups descriptive text, images, brand, placements,
 * categories, tag, filter and cluster strings, availability flags and stock-state details.
 */
package it.obtaria.galnemex.api.model.catalog

import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * The empty-string defaults apply only when Kotlin code calls this constructor. Gson finds no
 * no-argument constructor here, so it creates the object without running this one, and keys
 * missing from the JSON stay null. dataStatoGiacenza follows the date format configured on the
 * Gson instance.
 */
data class CatalogItem (
    @SerializedName("code")
    var code: String,
    @SerializedName("name")
    var name: String,
    @SerializedName("title")
    var title: String? = "",
    @SerializedName("description")
    var description: String,
    @SerializedName("descriptionExtended")
    var descriptionExtended: String? = "",
    @SerializedName("thumbnail")
    var thumbnail: String,
    @SerializedName("images")
    var images: List<String>,
    @SerializedName("brand")
    var brand: CatalogBrand,
    @SerializedName("features")
    var features: String? = "", // non è un elenco di features
    @SerializedName("posizionamenti")
    var posizionamenti: List<CatalogPosizionamento>,
    @SerializedName("categories")
    var categories: List<CatalogCategory>,
    @SerializedName("tags")
    var tags: List<String>,
    @SerializedName("filters")
    var filters: List<String>,
    @SerializedName("clusters")
    var clusters: List<String>,

    @SerializedName("ticket")
    var ticket: String? = "",
    @SerializedName("pinpointTemplate")
    var pinpointTemplate: String? = "",

    @SerializedName("available")
    var available: Boolean,
    @SerializedName("privilege")
    var privilege: Boolean,
    @SerializedName("unavailableDescription")
    var unavailableDescription: String? = "",

    @SerializedName("statoGiacenza")
    var statoGiacenza: String?,
    @SerializedName("descrizioneStatoGiacenza")
    var descrizioneStatoGiacenza: String?,
    @SerializedName("dataStatoGiacenza")
    var dataStatoGiacenza: Date?,
)
