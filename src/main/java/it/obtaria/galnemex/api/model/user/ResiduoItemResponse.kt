/*
 * Holds one record as Gson reads it from JSON. Each property is bound by @SerializedName to the
 * JSON key of the same spelling, and the nested pagamento, transazioni and puntoVendita values are
 * parsed into their own types.
 */
package it.obtaria.galnemex.api.model.user

import com.google.gson.annotations.SerializedName
import it.obtaria.galnemex.api.model.SimpleResponse
import it.obtaria.galnemex.api.model.other.PuntoVendita
import java.util.Date

/**
 * Extends SimpleResponse, so fields that class declares are read from the same JSON object as
 * these. Being a data class, its equals, hashCode and copy use only the constructor properties
 * listed here.
 */
data class ResiduoItemResponse (

        @SerializedName("codicePagamento")
        var codicePagamento: String = "",

        @SerializedName("numeroCarta")
        var numeroCarta: String,

        @SerializedName("insAt")
        var insAt: Date,

        @SerializedName("varAt")
        var varAt: Date,

        @SerializedName("pagamento")
        var pagamento: PagamentoResponse,

        @SerializedName("delAt")
        var delAt: Date,

        @SerializedName("delMotivazione")
        var delMotivazione: String,

        @SerializedName("prenotato")
        var prenotato: Boolean,

        @SerializedName("scaduto")
        var scaduto: Boolean,

        @SerializedName("utilizzato")
        var utilizzato: Boolean,

        @SerializedName("inUso")
        var inUso: Boolean,

        @SerializedName("importo")
        var importo: Double =0.0,

        @SerializedName("descri")
        var descri: String,

        @SerializedName("transazioni")
        var transazioni: List<TransazioneResponse>,

        @SerializedName("puntoVendita")
        var puntoVendita: PuntoVendita

): SimpleResponse()
