/*
 * Order list response: the ordini array, each entry an OrderItemResponse, added to SimpleResponse
 * fields.
 */
package it.obtaria.galnemex.api.model.user

import com.google.gson.annotations.SerializedName
import it.obtaria.galnemex.api.model.SimpleResponse

data class OrderResponse (@SerializedName("ordini")
                          var ordini:List<OrderItemResponse>): SimpleResponse()
