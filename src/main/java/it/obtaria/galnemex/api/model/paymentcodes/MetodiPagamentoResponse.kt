/*
 * Response holding the list of MetodoPagamento entries read from JSON key "metodiPagamento".
 */
package it.obtaria.galnemex.api.model.paymentcodes

import com.google.gson.annotations.SerializedName

import it.obtaria.galnemex.api.model.SimpleResponse

data class MetodiPagamentoResponse(@SerializedName("metodiPagamento") var metodiPagamento: List<MetodoPagamento>) : SimpleResponse() {
}
