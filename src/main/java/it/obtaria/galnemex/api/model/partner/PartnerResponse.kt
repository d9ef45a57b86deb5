/*
 * Carries the partner list, read from the JSON key value, inside a SimpleResponse.
 */
package it.obtaria.galnemex.api.model.partner

import com.google.gson.annotations.SerializedName
import it.obtaria.galnemex.api.model.SimpleResponse

data class PartnerResponse (
    @SerializedName("value") var listBanners :List<Partner>?
        ):SimpleResponse()
{}
