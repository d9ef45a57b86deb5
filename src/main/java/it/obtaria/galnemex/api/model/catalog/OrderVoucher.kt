/*
 * Carries a voucher's card code, PIN, link and validity window as Gson reads them from JSON.
 */
package it.obtaria.galnemex.api.model.catalog

import com.google.gson.annotations.SerializedName

/**
 * Validity dates stay plain strings and are not parsed.
 */
data class OrderVoucher(
    @SerializedName("card_code")
    var cardCode: String,
    @SerializedName("pin")
    var pin: String,
    @SerializedName("voucher_link")
    var voucherLink: String,
    @SerializedName("validity_start_date")
    var startDate: String,
    @SerializedName("validity_end_date")
    var endDate: String
)
