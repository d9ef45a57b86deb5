/*
 * Carries one movement record of a different shape from Movimento, mapping each JSON key to a
 * mutable property through @SerializedName. It has no behaviour of its own, so any checks on these
 * values must happen in the code that uses it. Most keys match their property names; the exception
 * is paymentType, which is stored in tipoPagamento.
 */
package it.obtaria.galnemex.api.model.user

import com.google.gson.annotations.SerializedName
import it.obtaria.galnemex.api.enums.TipologiaMovimento
import it.obtaria.galnemex.api.enums.TipologiaOperazione
import it.obtaria.galnemex.api.enums.TipologiaPagamento
import it.obtaria.galnemex.api.enums.TipologiaRifornimento
import it.obtaria.galnemex.api.model.other.PuntoVendita
import java.util.Date

/**
 * This is a plain class, not a data class, so two instances compare by identity and there is no
 * copy or component function. The numeric fields default to zero, fuelingpointId to -1 and
 * puntoVendita to null. These defaults only apply when the Kotlin constructor runs with those
 * arguments left out. All six dates, the four enum fields, the strings and the nine boolean flags
 * have no default and must be passed.
 */
class MovimentoQ8Pay(

    @SerializedName("tipoMovimento")
    var tipoMovimento: TipologiaMovimento,

    @SerializedName("tipoRifornimento")
    var tipoRifornimento: TipologiaRifornimento,

    @SerializedName("codice")
    var codice: String,

    @SerializedName("fuelingpointId")
    var fuelingpointId: Int = -1,

    @SerializedName("dataPrenotazione")
    var dataPrenotazione: Date,

    @SerializedName("dataInizioValidita")
    var dataInizioValidita: Date,

    @SerializedName("dataFineValidita")
    var dataFineValidita: Date,

    @SerializedName("dataUtilizzo")
    var dataUtilizzo: Date,

    @SerializedName("dataAnnullo")
    var dataAnnullo: Date,

    @SerializedName("dataStorno")
    var dataStorno: Date,

    @SerializedName("quantita")
    var quantita: Double = 0.0,

    @SerializedName("importoPrenotato")
    var importoPrenotato: Double = 0.0,

    @SerializedName("importoUtilizzato")
    var importoUtilizzato: Double = 0.0,

    @SerializedName("importoDaStornare")
    var importoDaStornare: Double = 0.0,

    @SerializedName("puntiStella")
    var puntiStella: Int = 0,

    @SerializedName("puntiPremium")
    var puntiPremium: Int = 0,

    @SerializedName("saldoPuntiStellaPrev")
    var saldoPuntiStellaPrev: Int = 0,

    @SerializedName("saldoPuntiPremiumPrev")
    var saldoPuntiPremiumPrev: Int = 0,

    @SerializedName("tipoOperazione")
    var tipoOperazione: TipologiaOperazione,

    @SerializedName("codiceProdotto")
    var codiceProdotto: String,

    @SerializedName("descrizioneProdotto")
    var descrizioneProdotto: String,

    @SerializedName("payerEmail")
    var payerEmail: String,

    @SerializedName("paymentType")
    var tipoPagamento: TipologiaPagamento,

    @SerializedName("imageUrl")
    var imageUrl: String,

    @SerializedName("cardholderName")
    var cardholderName: String,

    @SerializedName("cardType")
    var cardType: String,

    @SerializedName("last4")
    var last4: String,

    @SerializedName("maskedNumber")
    var maskedNumber: String,

    @SerializedName("attivo")
    var attivo: Boolean,

    @SerializedName("prenotato")
    var prenotato: Boolean,

    @SerializedName("utilizzato")
    var utilizzato: Boolean,

    @SerializedName("annullato")
    var annullato: Boolean,

    @SerializedName("scaduto")
    var scaduto: Boolean,

    @SerializedName("erogazioneIncorso")
    var erogazioneIncorso: Boolean,

    @SerializedName("erogazioneCompletata")
    var erogazioneCompletata: Boolean,

    @SerializedName("erogazioneNotificata")
    var erogazioneNotificata: Boolean,

    @SerializedName("inErrore")
    var inErrore: Boolean,

    @SerializedName("puntoVendita")
    var puntoVendita: PuntoVendita? = null,

    ) {
}
