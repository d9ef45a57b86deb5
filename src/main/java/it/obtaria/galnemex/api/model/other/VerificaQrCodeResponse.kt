/*
 * Extends SimpleResponse with the JSON value field, read as scanQRCode, which may be null.
 */
package it.obtaria.galnemex.api.model.other

import com.google.gson.annotations.SerializedName

import it.obtaria.galnemex.api.model.SimpleResponse

data class VerificaQrCodeResponse(
    @SerializedName("value")
    var scanQRCode: VerificaQrCode?
): SimpleResponse()
