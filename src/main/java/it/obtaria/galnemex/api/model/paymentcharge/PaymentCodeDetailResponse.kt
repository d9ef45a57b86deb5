/*
 * Gson builds this value from a JSON object, with every SerializedName key spelled like its
 * property, so a property can be renamed without changing the key it reads. The data... fields are
 * Long numbers, the importo... amounts are Double, stato is the Stato enum, and the rest are
 * Boolean flags read beside it.
 */
package it.obtaria.galnemex.api.model.paymentcharge

import com.google.gson.annotations.SerializedName
import it.obtaria.galnemex.api.enums.Stato
import it.obtaria.galnemex.api.model.SimpleResponse

/**
 * As a data class it gets equals, hashCode, copy and toString from these constructor properties
 * only, so nothing inherited from SimpleResponse affects them.
 */
data class PaymentCodeDetailResponse(
    @SerializedName("id")
    var id: Long,
    @SerializedName("idWallet")
    var idWallet: Long,
    @SerializedName("pan")
    var pan: String,
    @SerializedName("dataPrenotazione")
    var dataPrenotazione: Long,
    @SerializedName("dataInizioValidita")
    var dataInizioValidita: Long,
    @SerializedName("dataFineValidita")
    var dataFineValidita: Long,
    @SerializedName("dataUtilizzo")
    var dataUtilizzo: Long,
    @SerializedName("dataStorno")
    var dataStorno: Long,
    @SerializedName("dataAnnullo")
    var dataAnnullo: Long,
    @SerializedName("deviceId")
    var deviceId: String,
    @SerializedName("importoPrenotato")
    var importoPrenotato: Double,
    @SerializedName("importoUtilizzato")
    var importoUtilizzato: Double,
    @SerializedName("importoDaStornare")
    var importoDaStornare: Double,
    @SerializedName("stato")
    var stato: Stato,
    @SerializedName("prenotato")
    var prenotato: Boolean,
    @SerializedName("attivo")
    var attivo: Boolean,
    @SerializedName("scaduto")
    var scaduto: Boolean,
    @SerializedName("annullabile")
    var annullabile: Boolean,
    @SerializedName("utilizzato")
    var utilizzato: Boolean,
    @SerializedName("prenotatoMaScaduto")
    var prenotatoMaScaduto: Boolean
): SimpleResponse()
