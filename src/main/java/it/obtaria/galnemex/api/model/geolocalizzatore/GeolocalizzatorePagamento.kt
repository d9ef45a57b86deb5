/*
 * Holds one payment method that Gson reads from the JSON keys codiceMetodo and descrizione.
 */
package it.obtaria.galnemex.api.model.geolocalizzatore

import com.google.gson.annotations.SerializedName

data class GeolocalizzatorePagamento(

        @SerializedName("codiceMetodo")
        var codiceMetodo: String,

        @SerializedName("descrizione")
        var descrizione: String
)
