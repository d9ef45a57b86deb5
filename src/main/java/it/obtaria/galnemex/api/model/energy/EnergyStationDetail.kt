/*
 * Adds nome, citta, indirizzo and cap to the station fields, and serves as the station type nested
 * inside EnergyActiveRecharge.
 */
package it.obtaria.galnemex.api.model.energy

import com.google.gson.annotations.SerializedName
import it.obtaria.galnemex.api.enums.EnergyStationStatus

/**
 * Unlike EnergyStation, each key here has a single name, so stato, latitude and longitude accept
 * no alternate spellings.
 */
class EnergyStationDetail(
    @SerializedName("id") var id: String,
    @SerializedName("nome") var nome: String?,
    @SerializedName("citta") var citta: String?,
    @SerializedName("partyId") var partyId: String?,
    @SerializedName("codPvFuel") var codPvFuel: String?,
    @SerializedName("indirizzo") var indirizzo: String?,
    @SerializedName("cap") var cap: String?,
    @SerializedName("stato") var stato: EnergyStationStatus,
    @SerializedName("latitude") var latitude: Double?,
    @SerializedName("longitude") var longitude: Double?,
    @SerializedName("evses") var evses: List<EnergyEvse>
)
