package it.obtaria.galnemex.api.model.catalog

/**
 * An entry of the catalog's "clusters" list; the app reads none of its fields.
 */
class CatalogCluster
