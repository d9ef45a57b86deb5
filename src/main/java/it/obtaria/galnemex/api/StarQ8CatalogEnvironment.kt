/*
 * Pairs each catalog environment constant with the base URL it holds.
 */
package it.obtaria.galnemex.api

enum class StarQ8CatalogEnvironment(var url: String) {
    COLLAUDO("https://test.fuelretail.example/o/rest/loyalty-catalog"),
    PROD("https://www.fuelretail.example/o/rest/loyalty-catalog")
}
