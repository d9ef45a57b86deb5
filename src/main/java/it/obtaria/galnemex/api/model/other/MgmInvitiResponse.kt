/*
 * Wraps a list of MgmInvito records under the JSON key value, extending SimpleResponse.
 */
package it.obtaria.galnemex.api.model.other

import com.google.gson.annotations.SerializedName
import it.obtaria.galnemex.api.model.SimpleResponse

data class MgmInvitiResponse(@SerializedName("value") var inviti:List<MgmInvito>) : SimpleResponse()
