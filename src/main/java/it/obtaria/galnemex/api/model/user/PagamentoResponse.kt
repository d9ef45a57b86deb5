/*
 * Payment status response with a state, expiry and residual flags, and a validity window.
 */
package it.obtaria.galnemex.api.model.user

import com.google.gson.annotations.SerializedName
import it.obtaria.galnemex.api.model.SimpleResponse
import java.util.Date

/**
 * The validity dates bind to the prefixed keys dInizioValidita and dFineValidita, not to their
 * property names.
 */
data class PagamentoResponse(
    @SerializedName("stato")
    var stato:String,
    @SerializedName("scaduto")
    var scaduto:Boolean = false,
    @SerializedName("existResiduo")
    var existResiduo:Boolean = false,
    @SerializedName("dInizioValidita")
    var inizioValidita:Date,
    @SerializedName("dFineValidita")
    var fineValidita:Date):SimpleResponse()
