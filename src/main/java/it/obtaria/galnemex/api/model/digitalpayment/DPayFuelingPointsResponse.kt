/*
 * Wraps the list of fueling points with a request id and token, added to the fields inherited from
 * BaseResponse.
 */
package it.obtaria.galnemex.api.model.digitalpayment

import com.google.gson.annotations.SerializedName
import it.obtaria.galnemex.api.model.BaseResponse

class DPayFuelingPointsResponse(
		@SerializedName("requestId") var requestId : Long,
		@SerializedName("fuelingPoints") var fuelingPoints : List<DPayFuelingPoint>,
		@SerializedName("token") var token : String): BaseResponse()
