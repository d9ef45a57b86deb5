/*
 * Describes one transaction that Gson reads from prefixed JSON keys such as cCodice, mapped to
 * properties without the prefix, except dTransazione, which keeps it.
 */
package it.obtaria.galnemex.api.model.user

import com.google.gson.annotations.SerializedName
import it.obtaria.galnemex.api.model.SimpleResponse
import java.util.Date

data class TransazioneResponse(@SerializedName("cCodice")var codice:String,
  @SerializedName("dTransazione") var dTransazione:Date,
  @SerializedName("nQuantita") var quantita:Double = 0.0,
  @SerializedName("nImportoTotale") var importoTotale:Double = 0.0,
  @SerializedName("nResiduoCash") var residuoCash:Double = 0.0,
  @SerializedName("nResiduoCodice") var residuoCodice:Double = 0.0,
  @SerializedName("cProdotto") var prodotto:String,
  @SerializedName("cTipoPagamentoSecondario") var tipoPagamentoSecondario:String):SimpleResponse()
