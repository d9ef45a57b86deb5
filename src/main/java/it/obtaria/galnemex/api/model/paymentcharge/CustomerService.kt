/*
 * Gson maps one customer service entry of four strings. Unlike the response classes, it does not
 * extend SimpleResponse.
 */
package it.obtaria.galnemex.api.model.paymentcharge

import com.google.gson.annotations.SerializedName

class CustomerService(
        @SerializedName("serviceId")
        var serviceId: String,
        @SerializedName("serviceCode")
        var serviceCode: String,
        @SerializedName("description")
        var description: String,
        @SerializedName("label")
        var label: String
)
