/*
 * Wraps one transaction under the JSON key transaction, extending BaseResponse.
 */
package it.obtaria.galnemex.api.model.digitalpayment

import com.google.gson.annotations.SerializedName
import it.obtaria.galnemex.api.model.BaseResponse

class DPayTransactionResponse
(
		@SerializedName("transaction") var transaction: DPayTransaction
): BaseResponse()
