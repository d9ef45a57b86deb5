package it.obtaria.galnemex.api.enums

/**
 * State of one charging point (EVSE). Only `$UNKNOWN` is named by the code; Gson reads any other value as null.
 */
enum class EnergyEvseStatus(var rawValue: String) {
    `$UNKNOWN`("\$UNKNOWN");
}
