/*
 * Holds one wallet movement, with each property bound by @SerializedName to a JSON key of the same
 * name, so a property can be renamed in Kotlin without changing the wire format.
 */
package it.obtaria.galnemex.api.model.user

import com.google.gson.annotations.SerializedName
import it.obtaria.galnemex.api.enums.MetodoPagamentoRicarica
import it.obtaria.galnemex.api.enums.TipoMovimentoWallet
import java.util.Date

/**
 * As a data class, its equality, hashCode and copy use all twelve properties; the amounts and
 * sale-point and purchase details are nullable, while date, descrizione, payment method, operation
 * type and stato are not.
 */
data class Movimento(

    @SerializedName("data")
    var data: Date,

    @SerializedName("importo")
    var importo: Double?,

    @SerializedName("bonus")
    var bonus: Double?,

    @SerializedName("codicePuntoVendita")
    var codicePuntoVendita: String?,

    @SerializedName("descrPuntoVendita")
    var descrPuntoVendita: String?,

    @SerializedName("descrizione")
    var descrizione: String,

    @SerializedName("prodottoAcquistato")
    var prodottoAcquistato: String?,

    @SerializedName("prezzoAcquisto")
    var prezzoAcquisto: Double?,

    @SerializedName("quantitaAcquisto")
    var quantitaAcquisto: Double?,

    @SerializedName("metodoPagamento")
    var metodoPagamento: MetodoPagamentoRicarica,

    @SerializedName("tipoOperazione")
    var tipoOperazione: TipoMovimentoWallet,

    @SerializedName("stato")
    var stato: String
)
