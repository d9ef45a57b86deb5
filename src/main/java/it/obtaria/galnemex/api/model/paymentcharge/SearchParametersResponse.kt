/*
 * Gson fills seven Double amounts and one Int step from JSON keys that match the property names
 * one for one, on top of SimpleResponse.
 */
package it.obtaria.galnemex.api.model.paymentcharge

import com.google.gson.annotations.SerializedName
import it.obtaria.galnemex.api.model.SimpleResponse

/**
 * Gson compares keys case-sensitively, so importoresiduoGiornaliero is read only from a key with
 * that lowercase r, unlike importoResiduoMensile. The SerializedName string fixes the key, so
 * renaming the property alone leaves the key unchanged.
 */
data class SearchParametersResponse(
    @SerializedName("saldo")
    var saldo: Double,
    @SerializedName("importoMin")
    var importoMin: Double,
    @SerializedName("importoMax")
    var importoMax: Double,
    @SerializedName("importoMaxGiornaliero")
    var importoMaxGiornaliero: Double,
    @SerializedName("importoMaxMensile")
    var importoMaxMensile: Double,
    @SerializedName("importoresiduoGiornaliero")
    var importoresiduoGiornaliero: Double,
    @SerializedName("importoResiduoMensile")
    var importoResiduoMensile: Double,
    @SerializedName("step")
    var step: Int
): SimpleResponse()
