/*
 * Maps a charging station with its coordinates, status and EVSEs from JSON via Gson.
 */
package it.obtaria.galnemex.api.model.energy

import com.google.gson.annotations.SerializedName
import it.obtaria.galnemex.api.enums.EnergyStationStatus

/**
 * Coordinates and stato can be read from either their Italian keys or their English alternates;
 * the coordinates are nullable, while evses is a non-null list.
 */
class EnergyStation (
    @SerializedName("id") var id: String,
    @SerializedName(value="latitudine", alternate=["latitude"]) var latitudine: Double?,
    @SerializedName(value="longitudine", alternate=["longitude"]) var longitudine: Double?,
    @SerializedName("partyId") var partyId: String?,
    @SerializedName("codPvFuel") var codPvFuel: String?,
    @SerializedName(value="stato", alternate=["status"]) var stato: EnergyStationStatus,
    @SerializedName("evses") var evses: List<EnergyEvse>
)
