/*
 * Response that carries the RichiestaCodicePagamento sent under JSON key "richiestaCodice",
 * exposed as value.
 */
package it.obtaria.galnemex.api.model.paymentcodes

import com.google.gson.annotations.SerializedName

import it.obtaria.galnemex.api.model.SimpleResponse

class InizializzaCodicePagamentoResponse(@SerializedName("richiestaCodice") var value: RichiestaCodicePagamento) : SimpleResponse() {
}
