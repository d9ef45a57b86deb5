/*
 * Response that wraps a single CodicePagamento found under the JSON key "codicePagamento".
 */
package it.obtaria.galnemex.api.model.paymentcodes

import com.google.gson.annotations.SerializedName

import it.obtaria.galnemex.api.model.SimpleResponse

class CodicePagamentoResponse(@SerializedName("codicePagamento") var value: CodicePagamento) : SimpleResponse() {
}
