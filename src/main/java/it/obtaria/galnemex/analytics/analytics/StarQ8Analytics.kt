package it.obtaria.galnemex.analytics.analytics

import android.app.Application

import it.obtaria.galnemex.analytics.Q8AnalyticsEnvironment

/**
 * StarQ8Analytics is the concrete implementation of [StarQ8AnalyticsMethod].
 * It can be configured directly or via the [Builder].
 *
 * @param environment The environment configuration for the analytics.
 * @param application The application context.
 */
class StarQ8Analytics(environment: Q8AnalyticsEnvironment, application: Application) : StarQ8AnalyticsMethod() {

    /**
     * initLib runs during construction, so every new instance, including each one built by
     * Builder, initializes the library again.
     */
    init {
        initLib(environment, application)
    }

    /**
     * Builder class to construct a [StarQ8Analytics] instance.
     *
     * @property environment The environment configuration.
     * @property application The application instance.
     */
    class Builder(var environment: Q8AnalyticsEnvironment, var application: Application) {

        /**
         * Builds and returns a new [StarQ8Analytics] instance.
         *
         * @return A configured [StarQ8Analytics] instance.
         */
        fun build(): StarQ8Analytics {
            // environment and application are vars, so they can be swapped before build. Each call
            // returns a fresh instance.
            return StarQ8Analytics(environment, application)
        }
    }

}
