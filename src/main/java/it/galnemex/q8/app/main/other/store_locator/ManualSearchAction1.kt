/*
 * A lambda that does nothing; handed to showNoStoresButton after an empty manual search.
 */
package it.galnemex.q8.app.main.other.store_locator

val ManualSearchAction1 = {
}
