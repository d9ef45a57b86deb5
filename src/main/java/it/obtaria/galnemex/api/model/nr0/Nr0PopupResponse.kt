/*
 * Wraps one Nr0Popup under the JSON key "value", adding to what Nr0BaseResponse carries.
 */
package it.obtaria.galnemex.api.model.nr0

import com.google.gson.annotations.SerializedName

data class Nr0PopupResponse(
    @SerializedName("value")
    var value: Nr0Popup,
): Nr0BaseResponse()
