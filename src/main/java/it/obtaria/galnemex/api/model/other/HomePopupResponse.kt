/*
 * Carries an optional HomePopup from the JSON key value, extending BaseResponse.
 */
package it.obtaria.galnemex.api.model.other

import com.google.gson.annotations.SerializedName
import it.obtaria.galnemex.api.model.BaseResponse

data class HomePopupResponse(@SerializedName("value") var value: HomePopup?): BaseResponse()
