/*
 * Common envelope fields read from every API response that extends this class.
 */
package it.obtaria.galnemex.api.model

import com.google.gson.annotations.SerializedName

open class BaseResponse{
    @SerializedName("result") var result: String = ""
    @SerializedName("errorCode") var errorCode : String? = ""
    @SerializedName("errorMsg") var errorMsg : String? = ""
}
