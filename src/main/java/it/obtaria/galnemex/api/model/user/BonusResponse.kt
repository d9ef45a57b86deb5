/*
 * Groups bonus entries into three JSON lists, bonusPromo, bonusWeb and bonusInVista, each holding
 * BonusInfoResponse items, along with the SimpleResponse fields.
 */
package it.obtaria.galnemex.api.model.user

import com.google.gson.annotations.SerializedName
import it.obtaria.galnemex.api.model.SimpleResponse

data class BonusResponse(

    @SerializedName("bonusPromo")
    var bonusPromo: List<BonusInfoResponse>,

    @SerializedName("bonusWeb")
    var bonusWeb: List<BonusInfoResponse>,

    @SerializedName("bonusInVista")
    var bonusInVista: List<BonusInfoResponse>

): SimpleResponse()
