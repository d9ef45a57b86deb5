/*
 * Immutable notification record: id, title, body, creation time and read state.
 */
package it.galnemex.q8.data.models

import java.util.Date

data class Notification(
    val _id: String,
    val title: String,
    val body: String,
    val createdAt: Date,
    val read: Boolean,
)
