/*
 * Maps one EVSE and its list of connectors from JSON through Gson.
 */
package it.obtaria.galnemex.api.model.energy

import com.google.gson.annotations.SerializedName
import it.obtaria.galnemex.api.enums.EnergyEvseStatus

/**
 * When reading, stato may also come as status and connettori as connectors; when writing, the
 * Italian names are used.
 */
class EnergyEvse (
    @SerializedName("id") var id: String,
    @SerializedName("codPv") var codPv: String,
    @SerializedName("prenotabile") var prenotabile: Boolean = false,
    @SerializedName(value="stato", alternate=["status"]) var stato: EnergyEvseStatus = EnergyEvseStatus.`$UNKNOWN`,
    @SerializedName(value = "connettori", alternate=["connectors"]) var connettori: List<EnergyConnector>?
)
