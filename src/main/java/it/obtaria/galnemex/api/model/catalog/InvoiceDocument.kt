/*
 * Gson model of one invoice document: an id, a type and string attributes.
 */
package it.obtaria.galnemex.api.model.catalog

import com.google.gson.annotations.SerializedName

data class InvoiceDocument (

    @SerializedName("id") var id: String,
    @SerializedName("type") var type: String,
    @SerializedName("attributes") var attributes: Map<String, String>,

)
