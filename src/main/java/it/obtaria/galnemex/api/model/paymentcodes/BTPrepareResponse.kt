/*
 * Response that adds a string read from JSON key "token" to SimpleResponse.
 */
package it.obtaria.galnemex.api.model.paymentcodes

import com.google.gson.annotations.SerializedName

import it.obtaria.galnemex.api.model.SimpleResponse

class BTPrepareResponse(@SerializedName("token") var token: String) : SimpleResponse() {
}
