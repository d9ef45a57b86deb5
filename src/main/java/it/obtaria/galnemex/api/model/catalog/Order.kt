/*
 * Gson model of one order, nesting product, partner, both addresses, invoice documents and
 * vouchers, each bound by its SerializedName key.
 */
package it.obtaria.galnemex.api.model.catalog

import com.google.gson.annotations.SerializedName
import it.obtaria.galnemex.api.enums.OrderStatus
import java.util.Date

/**
 * JSON keys differ from property names here: orderStatus fills stato, codice fills voucherCode,
 * pin_codice fills voucherPin; Gson sets fields by reflection, so a missing key can leave even
 * non-null properties null.
 */
data class Order (

    @SerializedName("orderId") var orderId: String,
    @SerializedName("creationDate") var creationDate: Date,
    @SerializedName("deliveredDate") var deliveredDate: Date?,
    @SerializedName("orderStatus") var stato: OrderStatus,
    @SerializedName("product") var product: OrderProduct,
    @SerializedName("partner") var partner: OrderPartner,
    @SerializedName("shippingAddress") var shippingAddress: IndirizzoSpedizione,
    @SerializedName("invoiceAddress") var invoiceAddress: IndirizzoFatturazione,
    @SerializedName("notificationAddress") var notificationAddress: String,
    @SerializedName("externalIdentifier") var externalIdentifier: String,
    @SerializedName("invoiceDocuments") var invoiceDocuments: List<InvoiceDocument>,
    @SerializedName("vouchers") var vouchers: List<OrderVoucher>,

    @SerializedName("giorniDallaPrenotazione") var giorniDallaPrenotazione: Int,

    @SerializedName("codice") var voucherCode: String?,
    @SerializedName("pin_codice") var voucherPin: String
)
