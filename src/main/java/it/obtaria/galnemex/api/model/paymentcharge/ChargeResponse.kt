/*
 * Gson fills a recharge record from JSON and adds its fields to those inherited from
 * SimpleResponse. The two enum fields are matched against the enum constant names or the enums'
 * own SerializedName values.
 */
package it.obtaria.galnemex.api.model.paymentcharge

import com.google.gson.annotations.SerializedName

import it.obtaria.galnemex.api.enums.MetodoPagamentoRicarica
import it.obtaria.galnemex.api.enums.StatoPagamento
import it.obtaria.galnemex.api.model.SimpleResponse

/**
 * Keys match case-sensitively, so the capitalised "IdWallet" must stay as written for idWallet to
 * be filled.
 */
class ChargeResponse (
        @SerializedName("id")
        var id: Int,

        @SerializedName("IdWallet")
        var idWallet: Long,

        @SerializedName("dtIns")
        var dtIns: Int,

        @SerializedName("dtUpd")
        var dtUpd: Int,

        @SerializedName("pan")
        var pan: String,

        @SerializedName("codiceCampagna")
        var codiceCampagna: String,

        @SerializedName("statoPagamento")
        var statoPagamento: StatoPagamento,

        @SerializedName("metodoPagamento")
        var metodoPagamento: MetodoPagamentoRicarica
): SimpleResponse()
