/*
 * Carries a list of past transactions under the JSON key transactions, plus BaseResponse fields.
 */
package it.obtaria.galnemex.api.model.digitalpayment

import com.google.gson.annotations.SerializedName
import it.obtaria.galnemex.api.model.BaseResponse

class DPayTransactionHistoryResponse(
		@SerializedName("transactions") var transactions : List<DPayTransaction>): BaseResponse()
