/*
 * Residual list response: the residui array of ResiduoItemResponse entries, added to
 * SimpleResponse fields.
 */
package it.obtaria.galnemex.api.model.user

import com.google.gson.annotations.SerializedName
import it.obtaria.galnemex.api.model.SimpleResponse

data class ResiduiResponse (@SerializedName("residui") var residui:List<ResiduoItemResponse>): SimpleResponse()
