/*
 * Base Gson response holding result, errorCode and errorMsg; keys missing from the JSON leave
 * empty strings.
 */
package it.obtaria.galnemex.analytics

import com.google.gson.annotations.SerializedName

open class BaseResponse {
    @SerializedName("result")
    var result :String = ""
    @SerializedName("errorCode")
    var errorCode :String = ""
    @SerializedName("errorMsg")
    var errorMsg :String = ""
}
