/*
 * Wraps one privacy policy, read from the JSON key "value", in the shared response type.
 */
package it.obtaria.galnemex.api.model.other

import com.google.gson.annotations.SerializedName

import it.obtaria.galnemex.api.model.BaseResponse

data class PrivacyWrapperResponse(
        @SerializedName("value")
        var value: PrivacyWrapper
): BaseResponse()
