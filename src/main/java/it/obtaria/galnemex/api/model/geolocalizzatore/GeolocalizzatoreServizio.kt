/*
 * Holds one service entry read by Gson, and its fields are val, so an instance does not change
 * after parsing.
 */
package it.obtaria.galnemex.api.model.geolocalizzatore

import com.google.gson.annotations.SerializedName

data class GeolocalizzatoreServizio(

        @SerializedName("stato")
        val stato: String,

        @SerializedName("codice")
        val codiceServizio: String,

        @SerializedName("descrizione")
        val descrizione: String)
