/*
 * Holds the person details carried under the JSON key value in VerificaQrCodeResponse; Gson binds
 * each annotated key, and only email is declared nullable.
 */
package it.obtaria.galnemex.api.model.other

import com.google.gson.annotations.SerializedName

data class VerificaQrCode(
    @SerializedName("pan")
    var pan: String,
    @SerializedName("firstName")
    var firstName: String,
    @SerializedName("lastName")
    var lastName: String,
    @SerializedName("email")
    var email: String?,
    @SerializedName("mobileNumber")
    var mobileNumber: String,
    @SerializedName("fiscalCode")
    var fiscalCode: String
)
