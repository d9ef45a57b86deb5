/*
 * Carries one product's self, served and prepaid prices, which Gson parses into mutable fields
 * named after their JSON keys.
 */
package it.obtaria.galnemex.api.model.geolocalizzatore

import com.google.gson.annotations.SerializedName

/**
 * The prices are Doubles, so decimal JSON numbers map directly, while fSegit stays a plain String.
 */
data class GeolocalizzatoreProdotto(

        @SerializedName("codiceProdotto")
        var codiceProdotto: String,

        @SerializedName("prezzoSelf")
        var prezzoSelf: Double,

        @SerializedName("prezzoServ")
        var prezzoServ: Double,

        @SerializedName("prezzoPrepay")
        var prezzoPrepay: Double,

        @SerializedName("fSegit")
        var fSegit: String)
