/*
 * Extends the common response with "codice" and "errore" fields, each defaulting to empty.
 */
package it.obtaria.galnemex.api.model

import com.google.gson.annotations.SerializedName

open class SimpleResponse : BaseResponse() {
    @SerializedName("codice") var code: String = ""
    @SerializedName("errore") var error: String = ""
}
