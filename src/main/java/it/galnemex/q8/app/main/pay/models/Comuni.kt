/*
 * One comune entry with its cap, code and nome, listed inside Province.comuni.
 */
package it.galnemex.q8.app.main.pay.models

data class Comuni(
    val cap: String,
    val code: String,
    val nome: String
)
