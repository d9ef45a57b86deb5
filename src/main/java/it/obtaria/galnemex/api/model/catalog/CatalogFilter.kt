package it.obtaria.galnemex.api.model.catalog

/**
 * An entry of the catalog's "filters" list; the app reads none of its fields.
 */
class CatalogFilter
