/*
 * Abstract base that exposes two fixed string IDs, one for staging and one for production, through
 * final getters, and requires each subclass to supply a tag.
 */
package it.obtaria.galnemex.analytics.analytics;

public abstract class StarQ8SdkAnalyticsService {

    // getters for class properties
    public final String getADOBE_APP_ID_PRODUCTION() {
        return this.ADOBE_APP_ID_PRODUCTION;
    }

    public final String getADOBE_APP_ID_STAGING() {
        return this.ADOBE_APP_ID_STAGING;
    }

    public abstract String getTag();

    private final String ADOBE_APP_ID_STAGING = "ADOBE_APP_ID_STAGING_PLACEHOLDER";

    private final String ADOBE_APP_ID_PRODUCTION = "ADOBE_APP_ID_PRODUCTION_PLACEHOLDER";
}
