/*
 * Gson model of one order line: reward code and description, points, contribution, payment and
 * delivery states, plus optional voucher data.
 */
package it.obtaria.galnemex.api.model.user

import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * Only voucher, voucherPin and tokenFattura are nullable, so only those may be missing from the
 * JSON.
 */
data class OrderItemResponse(
    @SerializedName("id")
    var id: Int,
    @SerializedName("data")
    var data:Date,
    @SerializedName("codicePremio")
    var codicePremio:String,
    @SerializedName("descrizionePremio")
    var descrizionePremio:String,
    @SerializedName("punti")
    var punti:Int,
    @SerializedName("contributo")
    var contributo:Int,
    @SerializedName("statoPagamento")
    var statoPagamento:String,
    @SerializedName("statoConsegna")
    var statoConsegna:String,
    @SerializedName("voucher")
    var voucher:String?,
    @SerializedName("voucherPin")
    var voucherPin:String?,
    @SerializedName("tokenFattura")
    var tokenFattura: String?
    )
