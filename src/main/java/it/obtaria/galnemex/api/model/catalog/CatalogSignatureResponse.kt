/*
 * Wraps one CatalogSignature under the JSON key "signature" and extends SimpleResponse.
 */
package it.obtaria.galnemex.api.model.catalog

import com.google.gson.annotations.SerializedName
import it.obtaria.galnemex.api.model.SimpleResponse

class CatalogSignatureResponse(
    @SerializedName("signature")
    var signature: CatalogSignature
): SimpleResponse()
