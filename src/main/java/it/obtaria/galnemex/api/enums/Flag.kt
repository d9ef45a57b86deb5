package it.obtaria.galnemex.api.enums

/**
 * The client's loyalty flag. Only `$UNKNOWN` is named by the code; Gson reads any other value as null.
 */
enum class Flag(var rawValue: String) {
    `$UNKNOWN`("\$UNKNOWN");
}
