package it.galnemex.q8.app.main.other.store_locator

/** The three groups of store-locator filters, saved under these names. */
enum class StoreFilterType {
    PRODUCTS,
    SERVICES,
    PAYMENTS
}
