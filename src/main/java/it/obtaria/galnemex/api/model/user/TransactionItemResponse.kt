/*
 * Holds one entry of a transaction list that Gson fills from the JSON keys named in each
 * SerializedName annotation. It carries campaign and operation codes, a date, a description, two
 * Int point counts, a Boolean flag and the plant and origin strings.
 */
package it.obtaria.galnemex.api.model.user

import com.google.gson.annotations.SerializedName
import java.util.Date

data class TransactionItemResponse(
  @SerializedName("codCampagna")
  var codCampagna:String,
  @SerializedName("dataOperazione")
  var dataOperazione:Date,
  @SerializedName("punti")
  var punti:Int,
  @SerializedName("puntiPremium")
  var puntiPremium:Int,
  @SerializedName("descOperazione")
  var descOperazione:String,
  @SerializedName("impianto")
  var impianto:String,
  @SerializedName("codOperazione")
  var codOperazione:String,
  @SerializedName("contabilizzata")
  var contabilizzata:Boolean,
  @SerializedName("provenienza")
  var provenienza:String)
