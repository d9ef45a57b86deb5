/*
 * Ties each build environment to its flavor name string and to the analytics library's environment
 * constant, so choosing one value selects both. The three entries map in order: dev to
 * DEVELOPMENT, stage to STAGING and prod to PRODUCTION.
 */
package it.galnemex.q8.utils;

import it.obtaria.galnemex.analytics.Q8AnalyticsEnvironment;

public enum Environment {
    DEV("dev", Q8AnalyticsEnvironment.DEVELOPMENT),
    STAGE("stage", Q8AnalyticsEnvironment.STAGING),
    PROD("prod", Q8AnalyticsEnvironment.PRODUCTION);
      
    private final String flavorName;
    /**
     * The analytics environment reported for this build environment.
     */
    private final Q8AnalyticsEnvironment q8AnalyticsEnvironment;

    Environment(String flavorName, Q8AnalyticsEnvironment q8AnalyticsEnvironment) {
        this.flavorName = flavorName;
        this.q8AnalyticsEnvironment = q8AnalyticsEnvironment;
    }

    public final String getFlavorName() {
        return this.flavorName;
    }

    public final Q8AnalyticsEnvironment getQ8AnalyticsEnvironment() {
        return this.q8AnalyticsEnvironment;
    }
}
