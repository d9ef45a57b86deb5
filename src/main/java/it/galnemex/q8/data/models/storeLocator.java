/*
 * Empty final class with no fields or methods; it holds nothing.
 */
package it.galnemex.q8.data.models;

public final class storeLocator {
}
