/*
 * Builds the API entry point: construction loads the native-lib library and then calls initLib
 * with the context, activation key, environment and app version. Kotlin runs StarQ8APIMethod's
 * constructor before this init block, and System.loadLibrary throws UnsatisfiedLinkError when the
 * library is missing, so construction fails.
 */
package it.obtaria.galnemex.api

import android.content.Context

class StarQ8API(context: Context, activationKey: String, environment: StarQ8Environment, appVersion: String) : StarQ8APIMethod() {

    class Builder(
            var context: Context,
            var activationKey: String,
            var environment: StarQ8Environment,
            private var appVersion: String
    ) {

        /**
         * Each call creates a new StarQ8API, so initialisation runs again every time.
         */
        fun build(): StarQ8API {
            return StarQ8API(context, activationKey, environment, appVersion)
        }
    }

    init {
        System.loadLibrary("native-lib")
        initLib(context, activationKey, environment, appVersion)
    }
}
