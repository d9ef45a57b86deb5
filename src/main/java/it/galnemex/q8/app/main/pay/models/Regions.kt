/*
 * The root of the Regions to Regioni to Province to Comuni tree.
 */
package it.galnemex.q8.app.main.pay.models

data class Regions(
    val regioni: List<Regioni>
)
