package it.obtaria.galnemex.api.model.energy

import com.google.gson.annotations.SerializedName

import java.math.BigDecimal
import java.util.Date

/**
 *
 * Informazioni sulla transazione
 */
class EnergyTransaction (

    @SerializedName("txId")
    var txId: Long,

    @SerializedName("pvCode")
    var pvCode: String,

    @SerializedName("cardType")
    var cardType: String,

    /* Data inserimento richiesta
     */
    @SerializedName("dtIns")
    var dtIns: Date,

    /* Data rilevazione begin
     */
    @SerializedName("dtStart")
    var dtStart: Date?,

    /* Data rilevazione abort
     */
    @SerializedName("dtAbort")
    var dtAbort: Date?,

    /* Data rilevazione end
     */
    @SerializedName("dtEnd")
    var dtEnd: Date?,

    /* Data rilevazione stato
     */
    @SerializedName("dtStatus")
    var dtStatus: Date?,

    /* Data ultimo errore rilevato
     */
    @SerializedName("dtError")
    var dtError: Date?,

    /* Stato transazione
     */
    @SerializedName("status")
    var status: String,

    @SerializedName("errorCode")
    var errorCode: String?,

    @SerializedName("errorDesc")
    var errorDesc: String?,

    /* Importo richiesto
     */
    @SerializedName("requestedAmount")
    var requestedAmount: BigDecimal?,

    /* Importo totale
     */
    @SerializedName("amount")
    var amount: BigDecimal?,

    /* Volume erogato
     */
    @SerializedName("volume")
    var volume: BigDecimal?,

    /* Prezzo del volume
     */
    @SerializedName("price")
    var price: BigDecimal?,

    @SerializedName("puntiStella")
    var puntiStella: Int?,

    @SerializedName("saldoPuntiStellaPrev")
    var saldoPuntiStellaPrev: Int?,

    @SerializedName("puntiPremium")
    var puntiPremium: Int?,

    @SerializedName("saldoPuntiPremiumPrev")
    var saldoPuntiPremiumPrev: Int?,

    /* Token della transazione
     */
    @SerializedName("token")
    var token: String?,

    @SerializedName("payment")
    var payment: EnergyPayment?
)
