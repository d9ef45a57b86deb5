/*
 * Holds one saved address as two optional lines, with shipping true by default.
 */
package it.galnemex.q8.app.main.other.account.model

data class FavoriteAddress (var shipping : Boolean = true,
                            var addrLine1: String? = null,
                            var addrLine2: String? = null)
