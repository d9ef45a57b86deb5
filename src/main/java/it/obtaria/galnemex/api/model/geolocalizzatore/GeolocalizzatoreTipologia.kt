/*
 * Pairs a codpv value with a type description, both parsed by Gson.
 */
package it.obtaria.galnemex.api.model.geolocalizzatore

import com.google.gson.annotations.SerializedName

/**
 * The JSON key tipologia fills the descriione property, so the wire name and the property name
 * differ.
 */
data class GeolocalizzatoreTipologia (

        @SerializedName("codpv")
        var codpv: String,

        @SerializedName("tipologia")
        var descriione: String)
