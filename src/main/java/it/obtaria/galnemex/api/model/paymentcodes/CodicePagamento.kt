/*
 * Holds one payment code as Gson maps it from JSON, with SerializedName fixing each wire key.
 * Amounts are nullable Doubles. Validity start and end dates are required, while use, reversal and
 * cancellation dates may be null. Status is spread across separate Boolean flags.
 */
package it.obtaria.galnemex.api.model.paymentcodes

import com.google.gson.annotations.SerializedName

import it.obtaria.galnemex.api.enums.TipologiaMovimento

import java.util.Date

/**
 * The JSON key "cardType" fills tipologiaMovimento, a TipologiaMovimento rather than a string. The
 * 0.0 amount defaults take effect when a Kotlin caller omits those arguments. Flags such as
 * scaduto, attivo and attivoMaScaduto are kept as given, and nothing here ties them to each other
 * or to the dates.
 */
class CodicePagamento(@SerializedName("codice") var codice: String,
                      @SerializedName("cro") var cro: String,
                      @SerializedName("cardType") var tipologiaMovimento: TipologiaMovimento,
                      @SerializedName("importoAutorizzato") var importoAutorizzato: Double? = 0.0,
                      @SerializedName("importoUtilizzato") var importoUtilizzato: Double? = 0.0,
                      @SerializedName("importoDaStornare") var importoDaStornare: Double? = 0.0,
                      @SerializedName("importoMax") var importoMax: Double? = 0.0,
                      @SerializedName("dataInizioValidita") var dataInizioValidita: Date,
                      @SerializedName("dataFineValidita") var dataFineValidita: Date,
                      @SerializedName("dataUtilizzo") var dataUtilizzo: Date?,
                      @SerializedName("dataStorno") var dataStorno: Date?,
                      @SerializedName("dataAnnullo") var dataAnnullo: Date?,
                      @SerializedName("scaduto") var scaduto: Boolean,
                      @SerializedName("utilizzato") var utilizzato: Boolean,
                      @SerializedName("annullato") var annullato: Boolean,
                      @SerializedName("attivo") var attivo: Boolean,
                      @SerializedName("attivoMaScaduto") var attivoMaScaduto: Boolean,
                      @SerializedName("autorizzato") var autorizzato: Boolean,
                      @SerializedName("nonAutorizzato")  var nonAutorizzato: Boolean,
                      @SerializedName("inErrore") var inErrore: Boolean,
                      @SerializedName("resettato") var resettato: Boolean) {
}
