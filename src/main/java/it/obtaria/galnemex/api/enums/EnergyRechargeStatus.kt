package it.obtaria.galnemex.api.enums

/**
 * State of an electric recharge. Only `$UNKNOWN` is named by the code; Gson reads any other value as null.
 */
enum class EnergyRechargeStatus(var rawValue: String) {
    `$UNKNOWN`("\$UNKNOWN");
}
