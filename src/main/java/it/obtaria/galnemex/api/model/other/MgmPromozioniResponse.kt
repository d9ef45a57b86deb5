/*
 * Reads the JSON "value" array into a nullable promotion list, extending BaseResponse.
 */
package it.obtaria.galnemex.api.model.other

import com.google.gson.annotations.SerializedName
import it.obtaria.galnemex.api.model.BaseResponse

data class MgmPromozioniResponse(@SerializedName("value") var list: List< MgmPromozione >?): BaseResponse()
