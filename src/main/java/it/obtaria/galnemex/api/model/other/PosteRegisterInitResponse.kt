/*
 * Maps the JSON "value" string to initToken, extending SimpleResponse.
 */
package it.obtaria.galnemex.api.model.other

import com.google.gson.annotations.SerializedName
import it.obtaria.galnemex.api.model.SimpleResponse

data class PosteRegisterInitResponse(@SerializedName("value") var initToken: String) : SimpleResponse()
