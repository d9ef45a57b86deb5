/*
 * Gson-mapped reply that carries an optional puntiPending count and a list of affiliation
 * transactions, extending SimpleResponse.
 */
package it.obtaria.galnemex.api.model.user

import com.google.gson.annotations.SerializedName
import it.obtaria.galnemex.api.model.SimpleResponse

class AffilitationResponse(
    @SerializedName("puntiPending")
    var puntiPending: Int? = null,

    @SerializedName("transazioni")
    var transazioni: List<AffiliationTransactionResponse>

) : SimpleResponse()
