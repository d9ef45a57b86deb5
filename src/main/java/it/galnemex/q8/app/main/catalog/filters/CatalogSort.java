/*
 * Enumerates three sort keys, POINTS, NEW and CONTRIBUTION, with no data attached.
 */
package it.galnemex.q8.app.main.catalog.filters;

public enum CatalogSort {
    POINTS,
    NEW,
    CONTRIBUTION
}
