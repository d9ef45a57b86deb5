/*
 * Groups pairs of strings under an id and a category label.
 */
package it.galnemex.q8.data.models

data class Faqs(
    val id: Int,
    val category: String,
    val questions: List<Pair<String, String>>
)
