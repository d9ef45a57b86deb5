/*
 * Extends SimpleResponse with one webLink string, read from JSON key webLink.
 */
package it.obtaria.galnemex.api.model.auth

import com.google.gson.annotations.SerializedName
import it.obtaria.galnemex.api.model.SimpleResponse

class PrimoAccessoResponse(
    @SerializedName("webLink")
    var webLink: String
) : SimpleResponse()
