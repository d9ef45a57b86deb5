/*
 * Gson maps a wallet payment code record from JSON: its amounts, lifecycle dates, Stato and a set
 * of status flags. The flags are taken as sent and are not worked out here from the dates or
 * amounts. As a data class it gets equals, hashCode, toString and copy over every constructor
 * field, so two instances are equal only when all of these match.
 */
package it.obtaria.galnemex.api.model.paymentcharge

import com.google.gson.annotations.SerializedName

import it.obtaria.galnemex.api.enums.Stato

import java.util.Date

/**
 * The JSON key "attivoMaScaduto" fills the property prenotatoMaScaduto, so match server data by
 * the key, not the property name. The Date fields are parsed with whatever date handling the Gson
 * instance has.
 */
data class CodicePagamentoWallet (
        @SerializedName("id")
        var id: Long,

        @SerializedName("idWallet")
        var idWallet: Long,

        @SerializedName("codice")
        var codice: String,

        @SerializedName("pan")
        var pan: String,

        @SerializedName("dataPrenotazione")
        var dataPrenotazione: Date,

        @SerializedName("dataInizioValidita")
        var dataInizioValidita: Date,

        @SerializedName("dataFineValidita")
        var dataFineValidita: Date,

        @SerializedName("dataUtilizzo")
        var dataUtilizzo: Date,

        @SerializedName("dataStorno")
        var dataStorno: Date,

        @SerializedName("dataAnnullo")
        var dataAnnullo: Date,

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

        @SerializedName("annullato")
        var annullato: Boolean,

        @SerializedName("utilizzato")
        var utilizzato: Boolean,

        @SerializedName("attivoMaScaduto")
        var prenotatoMaScaduto: Boolean
)
