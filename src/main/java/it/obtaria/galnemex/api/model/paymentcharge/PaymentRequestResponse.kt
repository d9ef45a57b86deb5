/*
 * Gson reads one ParametriGenerazioneCodice from the JSON key value and keeps it beside what
 * SimpleResponse holds.
 */
package it.obtaria.galnemex.api.model.paymentcharge

import com.google.gson.annotations.SerializedName
import it.obtaria.galnemex.api.model.SimpleResponse

class PaymentRequestResponse(
    @SerializedName("value")
    var value: ParametriGenerazioneCodice
): SimpleResponse()
