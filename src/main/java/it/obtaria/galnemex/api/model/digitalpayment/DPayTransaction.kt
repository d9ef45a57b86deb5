/*
 * One payment transaction as Gson parses it: ids, lifecycle timestamps, status and error fields,
 * requested and actual amount and volume, loyalty points with prior balances, and the sales point.
 * It is an entry of DPayTransactionHistoryResponse and the body of both DPayTransactionResponse
 * and DPayScontrino.
 */
package it.obtaria.galnemex.api.model.digitalpayment

import com.google.gson.annotations.SerializedName
import it.obtaria.galnemex.api.enums.Prodotto
import it.obtaria.galnemex.api.enums.TipologiaMovimento
import it.obtaria.galnemex.api.model.other.PuntoVendita
import java.util.Date

/**
 * The Kotlin property prodotto is filled from the JSON key productCode, and cardType holds a
 * TipologiaMovimento rather than the String used in DPayScontrino. Amounts here are Double, unlike
 * the BigDecimal in DPayStatusResponse.
 */
class DPayTransaction
(
	@SerializedName("txId")                 var txId : Long,
	@SerializedName("fuelingpointId")       var fuelingpointId : Int,
	@SerializedName("cardType")             var cardType : TipologiaMovimento,
	@SerializedName("dtIns")                var dtIns: Date,
	@SerializedName("dtStart")              var dtStart: Date,
	@SerializedName("dtAbort")              var dtAbort: Date,
	@SerializedName("dtEnd")                var dtEnd: Date,
	@SerializedName("dtStatus")             var dtStatus: Date,
	@SerializedName("status")               var status : String,
	@SerializedName("errorCode")            var errorCode : String,
	@SerializedName("errorDesc")            var errorDesc : String,
	@SerializedName("requestedAmount")      var requestedAmount : Double,
	@SerializedName("amount")               var amount : Double,
	@SerializedName("volume")               var volume : Double,
	@SerializedName("productCode")          var prodotto : Prodotto,
	@SerializedName("puntiStella")          var puntiStella : Int,
	@SerializedName("saldoPuntiStellaPrev") var saldoPuntiStellaPrev : Int,
	@SerializedName("puntiPremium")         var puntiPremium : Int,
	@SerializedName("saldoPuntiPremiumPrev")var saldoPuntiPremiumPrev : Int,
	@SerializedName("puntoVendita")         var puntoVendita : PuntoVendita
)
