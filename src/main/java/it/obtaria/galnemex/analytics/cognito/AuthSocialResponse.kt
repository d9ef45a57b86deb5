/*
 * Extends BaseResponse with a token string that Gson fills from the JSON key token.
 */
package it.obtaria.galnemex.analytics.cognito

import com.google.gson.annotations.SerializedName

import it.obtaria.galnemex.analytics.BaseResponse

open class AuthSocialResponse : BaseResponse() {
    @SerializedName("token")
    var token: String = ""
}
