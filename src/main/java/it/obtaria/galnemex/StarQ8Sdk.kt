package it.obtaria.galnemex

import android.annotation.SuppressLint
import android.util.Log
import it.obtaria.galnemex.api.StarQ8API
import java.util.Objects

/**
 * SDK entry point responsible for managing state & services of the SDK library.
 */
class StarQ8Sdk(

    private val services: MutableList<StarQ8SdkService>,

    val debuggable: Boolean

) {
    /* Internal Services */
    private var api: StarQ8API? = null

    /**
     * Picks the StarQ8API out of the services. If there are several, the last one wins; if there
     * are none, api stays null and API() throws.
     */
    private fun bind() {
        // Loops over a copy, so changes to the services list during the loop cannot disturb it.
        for (i in ArrayList(services)) {
            if (i is StarQ8API) {
                api = i
            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    companion object {
        const val TAG = "StarQ8Sdk"

        /**
         * Volatile so that the instance written inside the lock is visible to the unlocked check
         * in with().
         */
        @Volatile
        private var instance: StarQ8Sdk? = null

        private fun setInstance(sdk: StarQ8Sdk) {
            sdk.bind()
            instance = sdk
        }

        private fun requireInstance(): StarQ8Sdk {
            return instance ?: throw IllegalStateException("Must Initialize Q8paySdk before using singleton()")
        }

        /**
         * Throws IllegalStateException before with() has run, and NullPointerException if no
         * StarQ8API service was registered.
         */
        fun API(): StarQ8API {
            Objects.requireNonNull(
                requireInstance().api,
                "StarQ8API must be initialized."
            )
            return requireInstance().api!!
        }

        /**
         * Nothing is logged until with() has created the instance.
         */
        private fun isLoggable(): Boolean {
            return instance?.debuggable == true
        }

        fun logE(value : String) {
            if(isLoggable()) Log.e(TAG,value)
        }
        fun logI(value : String) {
            if(isLoggable()) Log.i(TAG,value)
        }
        fun logW(value : String) {
            if(isLoggable()) Log.w(TAG,value)
        }
        /**
         * Only the first call builds the SDK. Later calls return the existing instance and ignore
         * their own arguments.
         */
        fun with(debuggable: Boolean,vararg services: StarQ8SdkService): StarQ8Sdk? {
            if (instance == null) {
                synchronized(StarQ8Sdk::class.java) {
                    if (instance == null) {

                        val sdk = Builder()
                            .setServices(*services)
                            .setDebuggable(debuggable)
                            .build()

                        setInstance(
                            sdk
                        )

                    }
                }
            }

            return instance
        }
    }

    class Builder {
        private var services : MutableList<StarQ8SdkService>? = null
        private var debuggable : Boolean = false

        /**
         * Set SDK services for this instance. The StarQ8Sdk only uses the
         * @see it.obtaria.galnemex.StarQ8SdkService implementations provided for convenience and
         * does not provide any default implementations by default.
         *
         * @param services services to bind to SDK
         * @return this
         * @throws IllegalStateException if [setServices] is called more than once.
         */
        fun setServices(vararg services: StarQ8SdkService): Builder {
            if (this.services != null) {
                throw IllegalStateException("ObtariaSDKServices already set.")
            }
            // The vararg array is copied, so later writes to it do not reach the SDK.
            this.services = services.asList().toMutableList()
            return this
        }

         fun setDebuggable(debuggable : Boolean) : Builder {
            this.debuggable = debuggable
            return this
        }
        /**
         * Build the SDK with the services and debug flag set on this builder.
         */
        fun build(): StarQ8Sdk {
            // Without setServices the SDK has no services, and API() will fail.
            val services = services ?: mutableListOf()
            return StarQ8Sdk(services, debuggable)
        }

    }
}
