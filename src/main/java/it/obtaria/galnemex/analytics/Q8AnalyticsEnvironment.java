/*
 * Enum of three constants, DEVELOPMENT, STAGING and PRODUCTION, carrying no extra data.
 */
package it.obtaria.galnemex.analytics;

public enum Q8AnalyticsEnvironment {

    DEVELOPMENT,
    STAGING,
    PRODUCTION
}
