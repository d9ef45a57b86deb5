package it.obtaria.galnemex.api.model.energy

import com.google.gson.annotations.SerializedName

import it.obtaria.galnemex.api.enums.EnergyConnectorType
import it.obtaria.galnemex.api.enums.EnergyRechargeStatus

import java.math.BigDecimal
import java.util.Date

/**
 *
 * Informazioni sullo stato della ricarica.
 */
class EnergyStatus (

    /* Stato della ricarica
     */
    @SerializedName("status")
    var status: EnergyRechargeStatus,

    /* Totale kWh consumati
     */
    @SerializedName("totalKwh")
    var totalKwh: BigDecimal?,

    /* Tempo di penalità
     */
    @SerializedName("penaltyTime")
    var penaltyTime: BigDecimal?,

    /* Prezzo del kWh applicato
     */
    @SerializedName("priceKwh")
    var priceKwh: BigDecimal?,

    /* Prezzo delle penalità applicato
     */
    @SerializedName("pricePenalty")
    var pricePenalty: BigDecimal?,

    /* Importo per kWh
     */
    @SerializedName("kwhAmount")
    var kwhAmount: BigDecimal?,

    /* Importo per costo servizio
     */
    @SerializedName("serviceAmount")
    var serviceAmount: BigDecimal?,

    /* Importo per penalità
     */
    @SerializedName("penaltyAmount")
    var penaltyAmount: BigDecimal?,

    /* Totale da pagare
     */
    @SerializedName("totalAmount")
    var totalAmount: BigDecimal?,

    /* Durata della ricarica
     */
    @SerializedName("rechargeTime")
    var rechargeTime: Long?,

    /* ID del connettore utilizzato
     */
    @SerializedName("connectorId")
    var connectorId: String,

    /* Potenza colonnina
     */
    @SerializedName("connectorPower")
    var connectorPower: Double,

    /* Tipo connettore
     */
    @SerializedName("connectorType")
    var connectorType: EnergyConnectorType,

    /* Data di riferimento per l'inizio penalità
     */
    @SerializedName("penaltyStarting")
    var penaltyStarting: Date?,

    /* Data di parcheggio
     */
    @SerializedName("dtParking")
    var dtParking: Date?,

    /* Tempo limite per la libera uscita
     */
    @SerializedName("gracePeriodEndingTime")
    var gracePeriodEndingTime: Int?
)
