package it.obtaria.galnemex.api.model.geolocalizzatore

import com.google.gson.annotations.SerializedName

import it.obtaria.galnemex.api.model.BaseResponse

/*
 *
 * Informazioni sul punto vendita del geolocalizzatore
 */
data class GeolocalizzatoreItem (

    /* Codice punto vendita
     */
    @SerializedName("codice")
    var codice: String,

    /* Indirizzo
     */
    @SerializedName("indirizzo")
    var indirizzo: String,

    /* Località
     */
    @SerializedName("localita")
    var localita: String,

    /* Provincia
     */
    @SerializedName("provincia")
    var provincia: String,

    /* CAP
     */
    @SerializedName("cap")
    var cap: String,

    /* Telefono
     */
    @SerializedName("telefono")
    var telefono: String,

    /* Latitudine
     */
    @SerializedName("latitudine")
    var latitudine: Double,

    /* Longitudine
     */
    @SerializedName("longitudine")
    var longitudine: Double,

    /* true se è un partner, false altrimenti
     */
    @SerializedName("partner")
    var partner: Boolean,

    /* Flag advertising
     */
    @SerializedName("flagAds")
    var flagAds: String,

    /* Flag hospitality
     */
    @SerializedName("flagHospitality")
    var flagHospitality: String,

    /* Tipologie del punto vendita
     */
    @SerializedName("tipologie")
    var tipologie: List<GeolocalizzatoreTipologia>,

    /* Elenco dei pagamenti associati al punto vendita
     */
    @SerializedName("pagamenti")
    var pagamenti: List<GeolocalizzatorePagamento>,

    /* Elenco dei servizi associati al punto vendita
     */
    @SerializedName("servizi")
    var servizi: List<GeolocalizzatoreServizio>,

    /* Elenco dei prodotti associati al punto vendita
     */
    @SerializedName("prodotti")
    var prodotti: List<GeolocalizzatoreProdotto>
): BaseResponse()
