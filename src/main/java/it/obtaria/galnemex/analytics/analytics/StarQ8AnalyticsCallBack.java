/*
 * Callback interface with one no-argument method, initCompleted, that returns nothing.
 */
package it.obtaria.galnemex.analytics.analytics;

public interface StarQ8AnalyticsCallBack {
    void initCompleted();
}
