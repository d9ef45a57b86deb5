/*
 * Holds a process-wide analytics configuration: a list of service objects and a debug flag,
 * created once and then reached through static calls. with() builds the instance through Builder,
 * stores it in a volatile singleton, then runs init() to pick out the StarQ8Analytics service.
 * Analytics() and isDebuggable() read that singleton afterwards, so with() must be called first.
 */
package it.obtaria.galnemex.analytics.analytics

import android.annotation.SuppressLint
import it.obtaria.galnemex.analytics.Q8AnalyticsEnvironment



class StarQ8SdkAnalytics(services: List<StarQ8SdkAnalyticsService>, val debuggable: Boolean) {


    private val analyticsServices: List<StarQ8SdkAnalyticsService>
    /**
     * Null until init() finds a StarQ8Analytics among the services, and stays null if none is
     * given.
     */
    private var obtariaAnalytics:StarQ8Analytics? = null

    init {
        this.analyticsServices = services
    }

    /**
     * Walks a copy of the list, and each match overwrites the field, so with two StarQ8Analytics
     * services the later one wins.
     */
    private fun init(){
        for(sdkService in ArrayList(analyticsServices)){
            if(sdkService is StarQ8Analytics){
                obtariaAnalytics = sdkService

            }
        }
    }

    class Builder constructor() {
        private var analyticsServices: MutableList<StarQ8SdkAnalyticsService>? = null
        private var debuggable: Boolean = false
        private val environment = Q8AnalyticsEnvironment.PRODUCTION

        internal fun build(): StarQ8SdkAnalytics {
            // With config() never called, the instance gets an empty list, so Analytics() will
            // later throw.
            return StarQ8SdkAnalytics(analyticsServices ?: ArrayList<StarQ8SdkAnalyticsService>(), debuggable)
        }

        /**
         * A second call on the same builder throws, because the list is only ever set once.
         */
        internal fun config(vararg analyticsServices: StarQ8SdkAnalyticsService): Builder {
            if (this.analyticsServices != null) {
                throw IllegalStateException("ObtariaSDKServices already set.")
            }

            this.analyticsServices = analyticsServices.toMutableList()
            return this
        }

        internal fun debuggable(debuggable: Boolean): Builder {
            this.debuggable = debuggable
            return this
        }
    }

    @SuppressLint("StaticFieldLeak")
    companion object {
        private const val TAG = "StarQ8Sdk"

        @Volatile
        private var singleton: StarQ8SdkAnalytics? = null


        /**
         * The singleton is assigned before init() runs, so init() works on the stored instance.
         */
        private fun setObtariaSDK(obtariaSDK: StarQ8SdkAnalytics) {
            singleton = obtariaSDK
            obtariaSDK.init()
        }

        private fun singleton(): StarQ8SdkAnalytics {
            if (singleton != null) {
                return singleton!!
            }

            throw IllegalStateException("Must Initialize Q8paySdk before using singleton()")
        }

        /**
         * Throws IllegalStateException before with(), and NullPointerException when no
         * StarQ8Analytics service was passed.
         */
        fun Analytics(): StarQ8Analytics {
            val obtariaSdk = singleton()
            if(obtariaSdk.obtariaAnalytics == null){
                throw NullPointerException("StarQ8Analytics must be initialized.")
            }
            return obtariaSdk.obtariaAnalytics!!
        }

        /**
         * Returns false both before initialization and when the stored flag is false.
         */
        fun isDebuggable():Boolean{
            if(singleton!=null){
                if(singleton!!.debuggable){
                    return true
                }else{
                    return false
                }
            }else{
                return false
            }
        }

        /**
         * Uses double-checked locking on the class object, so only the first call builds anything;
         * later calls ignore their arguments and return the existing instance.
         */
        fun with(
            debuggable: Boolean,
            vararg services: StarQ8SdkAnalyticsService

        ): StarQ8SdkAnalytics? {
            if (singleton == null) {
                synchronized(StarQ8SdkAnalytics::class.java) {
                    if (singleton == null) {

                        setObtariaSDK(
                            Builder()
                                .config(*services)
                                .debuggable(debuggable)
                                .build()
                        )
                    }
                }
            }

            return singleton
        }


    }
}
