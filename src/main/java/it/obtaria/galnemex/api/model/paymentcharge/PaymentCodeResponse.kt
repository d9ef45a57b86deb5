/*
 * Gson reads one CodicePagamentoWallet from the JSON key value and keeps it beside what
 * SimpleResponse holds.
 */
package it.obtaria.galnemex.api.model.paymentcharge

import com.google.gson.annotations.SerializedName
import it.obtaria.galnemex.api.model.SimpleResponse

class PaymentCodeResponse(
    @SerializedName("value")
    var value: CodicePagamentoWallet
): SimpleResponse()
