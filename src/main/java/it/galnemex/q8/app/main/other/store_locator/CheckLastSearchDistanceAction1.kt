/*
 * A lambda that does nothing; checkLastSearchDistance passes it to showSearchButton.
 */
package it.galnemex.q8.app.main.other.store_locator

val CheckLastSearchDistanceAction1 = {
}
