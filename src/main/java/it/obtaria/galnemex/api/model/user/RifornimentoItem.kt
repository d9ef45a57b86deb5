/*
 * Holds one transaction record as read from JSON by Gson: each constructor property is bound to a
 * JSON key through @SerializedName, so a Kotlin property can be renamed freely, but the annotation
 * string must match the payload key exactly. The four amount fields default to 0.0 and the four
 * nested detail objects default to null, while the other fields have no default. The class extends
 * BaseResponse, so it carries that type's members alongside its own.
 */
package it.obtaria.galnemex.api.model.user

import com.google.gson.annotations.SerializedName

import it.obtaria.galnemex.api.model.BaseResponse
import it.obtaria.galnemex.api.model.other.PuntoVendita
import it.obtaria.galnemex.api.model.paymentcharge.PaymentCodeDetailResponse
import it.obtaria.galnemex.api.model.paymentcodes.CodicePagamentoResponse

import java.util.Date

/**
 * As a data class whose fields are all in the constructor, equals, hashCode and copy cover every
 * field, and since each is a var it can be changed after parsing; puntoVendita, dettaglioPayPal,
 * dettaglioResiduo and dettaglioPagamento are nullable and need a null check before use.
 */
data class RifornimentoItem(
    @SerializedName("cLog") var cLog: Long,
    @SerializedName("codice") var codice: String? = null,
    @SerializedName("dTransazione") var dTransazione: Date,
    @SerializedName("eprom") var eprom: String,
    @SerializedName("outletCode") var outletCode: String,
    @SerializedName("quantita") var quantita: Double = 0.0,
    @SerializedName("importoTotale") var importoTotale: Double = 0.0,
    @SerializedName("residuoCash") var residuoCash: Double = 0.0,
    @SerializedName("residuoCodice") var residuoCodice: Double = 0.0,
    @SerializedName("tipoOperazione") var tipoOperazione: String,
    @SerializedName("descrizioneOperazione") var descrizioneOperazione: String,
    @SerializedName("coupon") var coupon: String,
    @SerializedName("numeroCarta") var numeroCarta: String,
    @SerializedName("tipoPagamentoSecondario") var tipoPagamentoSecondario: String,
    @SerializedName("codiceProdotto") var codiceProdotto: String,
    @SerializedName("descrizioneProdotto") var descrizioneProdotto: String,
    @SerializedName("tipoAccettatore") var tipoAccettatore: String,
    @SerializedName("descrizioneAcettatore") var descrizioneAcettatore: String,
    @SerializedName("versionNumber") var versionNumber: String,
    @SerializedName("puntoVendita") var puntoVendita: PuntoVendita? = null,
    @SerializedName("dettaglioPayPal") var dettaglioPayPal: CodicePagamentoResponse? = null,
    @SerializedName("dettaglioResiduo") var dettaglioResiduo: ResiduoItemResponse? = null,
    @SerializedName("dettaglioPagamento") var dettaglioPagamento: PaymentCodeDetailResponse? = null): BaseResponse()
