/*
 * Read-state wrapper; getBadgeVisible is true only while read is false.
 */
package it.galnemex.q8.data.models

data class PushCount(
    val read: Boolean,
) {

    fun getBadgeVisible(): Boolean {
        return !this.read
    }
}
