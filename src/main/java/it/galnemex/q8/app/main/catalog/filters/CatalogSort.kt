package it.galnemex.q8.app.main.catalog.filters

/** The orders the catalog list can take: by points, newest first, by contribution. */
enum class CatalogSort { POINTS, NEW, CONTRIBUTION }
