/*
 * Wraps a single Catalog under the "catalog" key and inherits SimpleResponse's members.
 */
package it.obtaria.galnemex.api.model.catalog

import com.google.gson.annotations.SerializedName
import it.obtaria.galnemex.api.model.SimpleResponse

data class CatalogResponse(
    @SerializedName("catalog")
    var catalog: Catalog
) : SimpleResponse()
