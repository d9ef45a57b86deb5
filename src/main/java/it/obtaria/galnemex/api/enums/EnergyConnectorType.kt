package it.obtaria.galnemex.api.enums

/**
 * Connector type of a charging point. Only `$UNKNOWN` is named by the code; Gson reads any other value as null.
 */
enum class EnergyConnectorType(var rawValue: String) {
    `$UNKNOWN`("\$UNKNOWN");
}
