package it.obtaria.galnemex.api.enums

/**
 * State of a charging station. Only `$UNKNOWN` is named by the code; Gson reads any other value as null.
 */
enum class EnergyStationStatus(var rawValue: String) {
    `$UNKNOWN`("\$UNKNOWN");
}
