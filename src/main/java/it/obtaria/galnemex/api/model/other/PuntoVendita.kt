/*
 * Holds one sales point record that Gson maps to and from JSON, with each property bound to the
 * key named in its SerializedName annotation.
 */
package it.obtaria.galnemex.api.model.other

import com.google.gson.annotations.SerializedName

import java.util.Date

/**
 * Only telefono and notturno are declared nullable; the coordinates are plain doubles, and both
 * adhesion dates are java.util.Date values.
 */
data class PuntoVendita(
    @SerializedName("codice")
    var codice: String,
    @SerializedName("descrizione")
    var descrizione: String,
    @SerializedName("ragioneSociale")
    var ragioneSociale: String,
    @SerializedName("indirizzo")
    var indirizzo: String,
    @SerializedName("localita")
    var localita: String,
    @SerializedName("provincia")
    var provincia: String,
    @SerializedName("cap")
    var cap: String,
    @SerializedName("telefono")
    var telefono: String?,
    @SerializedName("latitudine")
    var latitudine: Double,
    @SerializedName("longitudine")
    var longitudine: Double,
    @SerializedName("dataInizioAdesione")
    var dataInizioAdesione: Date,
    @SerializedName("dataFineAdesione")
    var dataFineAdesione: Date,
    @SerializedName("notturno")
    var notturno: String?,
    @SerializedName("otr")
    var otr: String,
    @SerializedName("ids")
    var ids: String,
    @SerializedName("easy")
    var easy: Boolean
)
