/*
 * Pairs a list of TransactionItemResponse entries with a Double saldo, on top of whatever
 * SimpleResponse carries.
 */
package it.obtaria.galnemex.api.model.user

import com.google.gson.annotations.SerializedName
import it.obtaria.galnemex.api.model.SimpleResponse

data class TransactionResponse(
  @SerializedName("transazioni")
  var transazioni: List<TransactionItemResponse>,
  @SerializedName("saldo")
  var saldo: Double

):SimpleResponse()
