/*
 * A province with its code, nome and the list of its comuni.
 */
package it.galnemex.q8.app.main.pay.models

data class Province(
    val code: String,
    val comuni: List<Comuni>,
    val nome: String
)
