/*
 * Immutable popup record with a show flag, image and link strings; Serializable for Java object
 * serialization.
 */
package it.galnemex.q8.data.models

import java.io.Serializable
import java.util.Date

data class Popup(
    val popupId: Int,
    val popupShow: Boolean,
    val popupImage: String,
    val popupURLL: String,
    val createdAt: Date,
    val updatedAt: Date,
) : Serializable
