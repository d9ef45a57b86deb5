/*
 * Gson model whose requestToken field is read from the JSON key value.
 */
package it.obtaria.galnemex.api.model.user

import com.google.gson.annotations.SerializedName
import it.obtaria.galnemex.api.model.SimpleResponse

data class ConfermaRecuperoPasswordResponse (
    @SerializedName("value")
    var requestToken: String
) : SimpleResponse()
