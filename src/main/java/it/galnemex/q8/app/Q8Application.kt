package it.galnemex.q8.app

import android.app.Application
import android.content.res.Resources
import app.handlers.NotificationTokenListener
import app.handlers.PushTokenListener
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging
import it.galnemex.q8.utils.Environment
import it.obtaria.galnemex.StarQ8Sdk
import it.obtaria.galnemex.analytics.analytics.StarQ8Analytics
import it.obtaria.galnemex.analytics.analytics.StarQ8SdkAnalytics
import it.obtaria.galnemex.api.StarQ8API
import it.obtaria.galnemex.api.StarQ8Environment
import it.q8.app.clubq8.BuildConfig

/**
 * The application: it keeps the process-wide values that screens and listeners read, and starts
 * the API and analytics SDKs for the build's environment before any screen opens.
 */
class Q8Application : Application() {

    companion object {
        private lateinit var application: Q8Application

        val instance: Q8Application @JvmName("instanceValue") get() = application

        fun getInstance(): Q8Application = application

        val resources: Resources get() = application.resources

        /** The push token, once Firebase hands it over (PushTokenListener). */
        var secondaryKey: String? = null

        /** The advertising id, null when ad tracking is limited or unavailable (MainActivity). */
        var gaidKey: String? = null

        var isDebugEnvironment = false

        /** The advertising id last read, sent as appid with the brand's web pages. */
        fun getCachedKey(): String? = gaidKey
    }

    override fun onCreate() {
        super.onCreate()
        application = this
        // What Firebase's start-up provider does, done here too so it is done first.
        FirebaseApp.initializeApp(this)

        val environment = GlideApp.getCurrentEnvironment()
        isDebugEnvironment = environment != Environment.PROD

        // No activation key is built in: the SDK keeps an empty one.
        StarQ8Sdk.with(
            isDebugEnvironment,
            StarQ8API.Builder(this, "", environment.toApiEnvironment(), BuildConfig.VERSION_NAME).build()
        )
        StarQ8SdkAnalytics.with(
            isDebugEnvironment,
            StarQ8Analytics.Builder(environment.q8AnalyticsEnvironment, this).build()
        )

        // The token also goes to Pinpoint here: MainActivity hands it on only when no PinpointManager
        // exists yet, and the analytics start above has made one.
        FirebaseMessaging.getInstance().token.addOnCompleteListener(PushTokenListener).addOnCompleteListener(NotificationTokenListener)
    }

    private fun Environment.toApiEnvironment() = when (this) {
        Environment.DEV -> StarQ8Environment.LOCAL
        Environment.STAGE -> StarQ8Environment.COLLAUDO
        Environment.PROD -> StarQ8Environment.PROD
    }
}
