/*
 * Bundles a running charging session, joining its transaction id with the nested recharge, EVSE
 * and station records that Gson maps.
 */
package it.obtaria.galnemex.api.model.energy

import com.google.gson.annotations.SerializedName

class EnergyActiveRecharge (
    @SerializedName("transactionId") var transactionId: Long,
    @SerializedName("recharge") var recharge: EnergyRecharge,
    @SerializedName("evse") var evse: EnergyEvse,
    @SerializedName("station") var station: EnergyStationDetail
)
