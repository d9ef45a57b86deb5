/*
 * A named store filter of a given type whose isSelected flag can be changed in place.
 */
package it.galnemex.q8.app.main.other.store_locator

data class StoreFilter(
    val name: String,
    val type: StoreFilterType,
    var isSelected: Boolean = false
)
