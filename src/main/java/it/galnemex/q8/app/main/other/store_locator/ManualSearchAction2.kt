/*
 * A lambda that does nothing; handed to hideSearchButton after each manual search result.
 */
package it.galnemex.q8.app.main.other.store_locator

val ManualSearchAction2 = {
}
