/*
 * Gson reads the JSON array under the key value into codici, a list of CodicePagamentoWallet, on
 * top of BaseResponse.
 */
package it.obtaria.galnemex.api.model.paymentcharge

import com.google.gson.annotations.SerializedName
import it.obtaria.galnemex.api.model.BaseResponse

data class PaymentCodeHistoryResponse(
    @SerializedName("value")
    var codici: List<CodicePagamentoWallet>
): BaseResponse()
