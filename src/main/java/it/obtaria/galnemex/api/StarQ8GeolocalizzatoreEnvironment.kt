/*
 * Pairs each locator environment constant with the base URL it holds.
 */
package it.obtaria.galnemex.api

enum class StarQ8GeolocalizzatoreEnvironment(var url: String) {
    COLLAUDO("https://test.fuelretail.example/geolocalizzatore"),
    PROD("https://www.fuelretail.example/geolocalizzatore")
}
