/*
 * A region with its nome and its provinces, nested inside Regions.
 */
package it.galnemex.q8.app.main.pay.models

data class Regioni(
    val nome: String,
    val province: List<Province>
)
