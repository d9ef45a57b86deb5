/*
 * Enum with two constants, STATE and ACTION, carrying no fields.
 */
package it.obtaria.galnemex.analytics.analytics;

public enum EventType {

    STATE,
    ACTION
}
