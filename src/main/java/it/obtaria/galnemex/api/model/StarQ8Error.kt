/*
 * Holds an error's status code, message and optional details under the JSON keys statusCode,
 * message and details.
 */
package it.obtaria.galnemex.api.model

import com.google.gson.annotations.SerializedName

class StarQ8Error(url: Int, errorMessage: String, details: String?) {
    /**
     * Set from the constructor parameter named url.
     */
    @SerializedName("statusCode") var statusCode: Int = url
    @SerializedName("message") var errorMessage: String = errorMessage
    @SerializedName("details") var errorDetails: String? = details
}
