/*
 * Wraps one MgmCodice under the JSON key value, extending SimpleResponse.
 */
package it.obtaria.galnemex.api.model.other

import com.google.gson.annotations.SerializedName
import it.obtaria.galnemex.api.model.SimpleResponse

data class MgmCodiceResponse(@SerializedName("value") var value: MgmCodice) : SimpleResponse()
