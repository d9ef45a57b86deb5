/*
 * Holds an invoice document's id, type and attributes, with attributes left untyped as Any.
 */
package it.obtaria.galnemex.api.model.energy

import com.google.gson.annotations.SerializedName

class EnergyInvoiceDocument (
    @SerializedName("id") var id: String,
    @SerializedName("type") var type: String,
    @SerializedName("attributes") var attributes: Any
)
