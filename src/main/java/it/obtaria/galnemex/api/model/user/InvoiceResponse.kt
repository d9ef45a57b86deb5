/*
 * Gson model that carries the JSON key bytes as a ByteArray.
 */
package it.obtaria.galnemex.api.model.user

import com.google.gson.annotations.SerializedName
import it.obtaria.galnemex.api.model.SimpleResponse

class InvoiceResponse (
    @SerializedName("bytes")
    var bytes: ByteArray
): SimpleResponse()
