/*
 * Response wrapping one MetodoPagamento read from the JSON key "value", exposed as
 * metodoPagamento.
 */
package it.obtaria.galnemex.api.model.paymentcodes

import com.google.gson.annotations.SerializedName

import it.obtaria.galnemex.api.model.SimpleResponse

data class MetodoPagamentoResponse(@SerializedName("value") var metodoPagamento: MetodoPagamento) : SimpleResponse() {
}
