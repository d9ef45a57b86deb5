/*
 * Wraps three analytics stacks (Adobe Experience Platform, AWS Amplify and AWS Pinpoint) behind
 * one service class, and initLib must run first because it stores the Application that almost
 * every other member reads. initLib configures Amplify, then Adobe with its activity lifecycle
 * hooks, then Pinpoint. The AWSMobileClient init callback then sets isInitialized and notifies
 * callbacks held in a weak map. beginSession and finishSession drive the Pinpoint session and the
 * Adobe lifecycle by hand. The resume and pause hooks also drive the Adobe lifecycle, and record
 * the most recently created activity for geofencing. The remaining helpers cover location
 * permission state, Custom Tabs browser discovery and MD5 hex hashing.
 */
package it.obtaria.galnemex.analytics.analytics

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log

import androidx.browser.customtabs.CustomTabsService
import androidx.core.content.ContextCompat

import com.adobe.marketing.mobile.Analytics
import com.adobe.marketing.mobile.Assurance
import com.adobe.marketing.mobile.Audience
import com.adobe.marketing.mobile.Edge
import com.adobe.marketing.mobile.Lifecycle
import com.adobe.marketing.mobile.LoggingMode
import com.adobe.marketing.mobile.Messaging
import com.adobe.marketing.mobile.MobileCore
import com.adobe.marketing.mobile.Places
import com.adobe.marketing.mobile.Signal
import com.adobe.marketing.mobile.UserProfile
import com.adobe.marketing.mobile.edge.identity.Identity
import com.amazonaws.mobile.client.AWSMobileClient
import com.amazonaws.mobile.client.Callback
import com.amazonaws.mobile.client.UserStateDetails
import com.amazonaws.mobile.config.AWSConfiguration
import com.amazonaws.mobileconnectors.pinpoint.PinpointConfiguration
import com.amazonaws.mobileconnectors.pinpoint.PinpointManager
import com.amplifyframework.AmplifyException
import com.amplifyframework.analytics.pinpoint.AWSPinpointAnalyticsPlugin
import com.amplifyframework.auth.AuthException
import com.amplifyframework.auth.AuthSession
import com.amplifyframework.auth.cognito.AWSCognitoAuthPlugin
import com.amplifyframework.core.Amplify
import com.amplifyframework.core.AmplifyConfiguration
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import com.google.android.gms.location.GeofencingClient
import com.google.android.gms.location.LocationServices

import it.obtaria.galnemex.analytics.Q8AnalyticsEnvironment
import it.obtaria.galnemex.analytics.R

import java.io.IOException
import java.security.MessageDigest
import java.util.WeakHashMap

open class StarQ8AnalyticsWrap: StarQ8SdkAnalyticsService() {

    /**
     * Keys are the callbacks and values are always null. Entries drop out once a callback is no
     * longer strongly held elsewhere. The map stays null until initLib, so register and unregister
     * calls made earlier do nothing.
     */
    private var mCallBackObjectWeakHashMap: WeakHashMap<StarQ8AnalyticsCallBack, Any?>? = null
    private var mEnvironment: Q8AnalyticsEnvironment = Q8AnalyticsEnvironment.PRODUCTION
    private lateinit var mApplication: Application
    /**
     * Assigned only from onActivityCreated, so reading it before any activity has been created
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var geoFenceActivity: Activity
    /**
     * Becomes true only in the AWSMobileClient onResult callback. If that initialisation errors,
     * it stays false.
     */
    @JvmField protected var isInitialized = false
    private var geofencingClient: GeofencingClient? = null

    override fun getTag(): String {
        return "StarQ8Analytics"
    }

    /**
     * Needs mApplication to be set. The Places TTL and log level are applied inside the
     * registerExtensions callback, which runs only after the extensions are registered.
     */
    private fun initAdobeExperienceCloud() {
        var ADOBE_APP_ID: String
        MobileCore.setApplication(mApplication)
        val extensions = listOf(
            Messaging.EXTENSION,
            Edge.EXTENSION,
            Identity.EXTENSION,
            com.adobe.marketing.mobile.Identity.EXTENSION,
            Audience.EXTENSION,
            Places.EXTENSION,
            Assurance.EXTENSION,
            Analytics.EXTENSION,
            Lifecycle.EXTENSION,
            Signal.EXTENSION,
            UserProfile.EXTENSION,
        )

        // Any environment other than PRODUCTION uses the staging app ID.
        ADOBE_APP_ID = if (mEnvironment == Q8AnalyticsEnvironment.PRODUCTION) getADOBE_APP_ID_PRODUCTION() else getADOBE_APP_ID_STAGING()
        MobileCore.configureWithAppID(ADOBE_APP_ID)
        MobileCore.setApplication(mApplication)

        MobileCore.registerExtensions(extensions) { o ->
            // configure Places to use a 30 day ttl for region membership
            val configMap = HashMap<String, Any>()

            configMap["places.membershipttl"] = PLACES_TIME_TO_LIVE

            MobileCore.updateConfiguration(configMap)

            // Production logs only warnings. Every other environment gets verbose SDK logging.
            if (mEnvironment == Q8AnalyticsEnvironment.PRODUCTION) {
                MobileCore.setLogLevel(LoggingMode.WARNING)
            } else {
                MobileCore.setLogLevel(LoggingMode.VERBOSE)
            }
            Log.d("Assurance", "AEP Mobile SDK is initialized")
        }

        // Registered once per call, so calling initLib twice adds a second set of hooks and
        // doubles the lifecycle start and pause calls.
        mApplication.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityDestroyed(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                // Overwritten by each newly created activity, so it holds the latest one, not the
                // current foreground one.
                geoFenceActivity = activity
            }
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {
                MobileCore.setApplication(mApplication)
                MobileCore.lifecycleStart(null)
            }
            override fun onActivityPaused(activity: Activity) {
                MobileCore.lifecyclePause()
            }
            override fun onActivityStopped(activity: Activity) {}
        })
    }

    /**
     * Runs only while the companion pinpointManager is null, so later instances and later calls
     * reuse the first manager. Here only STAGING selects the "coll" config, and every other
     * environment loads the prod file.
     */
    private fun initPinpointManager() {
        if (pinpointManager == null) {
            val configuration: AWSConfiguration
            val awsconfiguration = if (mEnvironment == Q8AnalyticsEnvironment.STAGING) R.raw.awsconfiguration_coll else R.raw.awsconfiguration_prod
            configuration = AWSConfiguration(mApplication, awsconfiguration)
            // initialize completes asynchronously. The PinpointManager below is built at once,
            // without waiting for onResult.
            AWSMobileClient.getInstance().initialize(mApplication, configuration, object : Callback<UserStateDetails> {
                override fun onResult(result: UserStateDetails?) {
                    Log.i("INIT", result?.userState.toString())
                    setInitialized(true)
                    notifyInitCompleted()
                }

                override fun onError(e: Exception?) {
                    Log.e("INIT", "Initialization error.", e)
                }
            })

            val pinpointConfig = PinpointConfiguration(
                mApplication,
                AWSMobileClient.getInstance(), configuration
            )
            pinpointManager = PinpointManager(pinpointConfig)
        }
    }

    /**
     * Copies the keys under the map's lock and calls them outside it. A callback can then register
     * or unregister during notification without a ConcurrentModificationException or a deadlock.
     */
    private fun notifyInitCompleted() {
        mCallBackObjectWeakHashMap?.let { map ->
            val keys = synchronized(map) { map.keys.toList() }
            for (key in keys) {
                key?.let {
                    key.initCompleted()
                }
            }
        }
    }

    /**
     * getAdvertisingIdInfo blocks, and Play services rejects calls to it on the main thread, so
     * the lookup runs on a new worker thread.
     */
    private fun startAudienceManager() {
        val thread = Thread {
            var adId: String
            adId = try {
                val adInfo = AdvertisingIdClient.getAdvertisingIdInfo(mApplication)
                val id = adInfo.id
                // Limited ad tracking, a missing id or any of the three Play services errors all
                // fall back to an empty string. That string is still passed to
                // setAdvertisingIdentifier.
                if (adInfo.isLimitAdTrackingEnabled || id == null) {
                    Log.w(TAG, "startAudienceManager Limit Ad Tracking is enabled by the user, cannot process the advertising identifier")
                    ""
                } else {
                    id
                }
            } catch (e: IOException) {
                // Error connecting to Google Play services.
                Log.e(TAG, "startAudienceManager IOException while retrieving the advertising identifier ", e)
                ""
            } catch (e: GooglePlayServicesNotAvailableException) {
                // Google Play services is not available entirely.
                Log.e(TAG, "startAudienceManager GooglePlayServicesNotAvailableException while retrieving the advertising identifier ", e)
                ""
            } catch (e: GooglePlayServicesRepairableException) {
                // Google Play Services is not available, but the user can fix this
                Log.e(TAG, "startAudienceManager GooglePlayServicesRepairableException while retrieving the advertising identifier ", e)
                ""
            }
            MobileCore.setAdvertisingIdentifier(adId)
        }
        thread.start()
    }

    @Suppress("unused")
    fun beginSession() {
        pinpointManager?.sessionClient?.startSession()
        MobileCore.setApplication(mApplication)
        MobileCore.lifecycleStart(null)
        startAudienceManager()
        notifyInitCompleted()

    }

    @Suppress("unused")
    fun finishSession() {
        pinpointManager?.let {
            it.sessionClient.stopSession()
            it.analyticsClient.submitEvents()
        }
        MobileCore.lifecyclePause()
    }

    /**
     * Throws if read before initLib has stored the Application.
     */
    val context: Application
        get() = mApplication

    /**
     * Returns every installed handler of an http VIEW intent that also exposes a Custom Tabs
     * service. For example, if two browsers resolve the intent and only one answers
     * ACTION_CUSTOM_TABS_CONNECTION, the list has one entry.
     */
    internal fun getCustomTabsPackages(context: Context): ArrayList<ResolveInfo> {
        val pm = context.packageManager

        // Generic VIEW intent for http links.
        val activityIntent = Intent()
            .setAction(Intent.ACTION_VIEW)
            .addCategory(Intent.CATEGORY_BROWSABLE)
            .setData(Uri.fromParts("http", "", null))

        // Get all apps that can handle VIEW intents.
        val resolvedActivityList = pm.queryIntentActivities(activityIntent, PackageManager.MATCH_ALL)
        // Order follows queryIntentActivities, which uses MATCH_ALL so that non-default handlers
        // are included too.
        val packagesSupportingCustomTabs: ArrayList<ResolveInfo> = ArrayList()
        for (info in resolvedActivityList) {
            val serviceIntent = Intent()
            serviceIntent.action = CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION
            serviceIntent.setPackage(info.activityInfo.packageName)
            // Check if this package also resolves the Custom Tabs service.
            if (pm.resolveService(serviceIntent, 0) != null) {
                packagesSupportingCustomTabs.add(info)
            }
        }
        return packagesSupportingCustomTabs
    }

    fun getGeoFenceActivity(): Activity {
        return geoFenceActivity
    }

    /**
     * Created lazily from the Application on first use, with no locking. Concurrent first calls
     * may each build a client, and the last one is kept.
     */
    internal fun getGeofencingClient(): GeofencingClient {
        if (geofencingClient == null) {
            geofencingClient = LocationServices.getGeofencingClient(context)
        }
        return geofencingClient!!
    }

    /**
     * Order matters. mApplication and the callback map are set first, because the Adobe and
     * Pinpoint steps and any callback registration depend on them.
     */
    fun initLib(environment: Q8AnalyticsEnvironment, application: Application) {
        this.mApplication = application
        mCallBackObjectWeakHashMap = WeakHashMap()
        mEnvironment = environment

        try {
            // Plugins must be added before Amplify.configure. If configure throws an
            // AmplifyException, for example on a second call, it is only logged, and the Adobe and
            // Pinpoint setup below still runs.
            Amplify.addPlugin(AWSCognitoAuthPlugin())
            Amplify.addPlugin(AWSPinpointAnalyticsPlugin(mApplication))

            // Only PRODUCTION loads the prod Amplify file. Every other environment loads the
            // "coll" file.
            if (mEnvironment == Q8AnalyticsEnvironment.PRODUCTION) {
                val config: AmplifyConfiguration = AmplifyConfiguration.fromConfigFile(mApplication, R.raw.amplifyconfiguration_prod)
                Amplify.configure(config, mApplication)
            } else {
                val config: AmplifyConfiguration = AmplifyConfiguration.fromConfigFile(mApplication, R.raw.amplifyconfiguration_coll)
                Amplify.configure(config, mApplication)
            }
            Amplify.Analytics.enable()

            // The fetched session is only logged and is not kept.
            Amplify.Auth.fetchAuthSession(
                { result: AuthSession -> Log.i("AmplifyQuickstart", result.toString()) },
                { error: AuthException -> Log.e("AmplifyQuickstart", error.toString()) }
            )
        } catch (error: AmplifyException) {
            Log.e(TAG, "Could not initialize Amplify", error)
        }

        initAdobeExperienceCloud()
        initPinpointManager()
    }

    fun isInitialized(): Boolean {
        return isInitialized
    }

    /**
     * True for both "always" and "inuse". False only when no location permission is granted.
     */
    internal fun isLocationEnabled(context: Context): Boolean {
        val granted: String = retrieveLocationPermission(context)
        return "denied" != granted
    }

    /**
     * Hashes the string's UTF-8 bytes, which is Kotlin's default for toByteArray, and always
     * yields a 16-byte digest.
     */
    internal fun md5(str: String): ByteArray {
        return MessageDigest.getInstance("MD5").digest(str.toByteArray())
    }

    fun registerCallback(callback: StarQ8AnalyticsCallBack) {
        mCallBackObjectWeakHashMap?.let { map -> synchronized(map) { map.put(callback, null) } }
    }

    /**
     * Logs the raw checkSelfPermission codes, 0 for granted and -1 for denied. The background
     * entry is logged only on Android Q and later. The result is chosen by priority: background
     * granted gives "always", otherwise coarse or fine granted gives "inuse", otherwise "denied".
     * For example, with fine granted and background denied the result is "inuse".
     */
    internal fun retrieveLocationPermission(context: Context): String {
        var permission: String

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            permission = java.lang.String.format(
                "retrieveLocationPermission ACCESS_BACKGROUND_LOCATION -> %s",
                ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_BACKGROUND_LOCATION)
            )
            Log.i(TAG, permission)
        }

        permission = java.lang.String.format(
            "retrieveLocationPermission ACCESS_COARSE_LOCATION -> %s",
            ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_COARSE_LOCATION)
        )
        Log.i(TAG, permission)

        permission = java.lang.String.format(
            "retrieveLocationPermission ACCESS_FINE_LOCATION -> %s",
            ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION)
        )
        Log.i(TAG, permission)

        // The background check here runs on every API level, unlike the Q-only log line above.
        return if (ContextCompat.checkSelfPermission(
                context,
                android.Manifest.permission.ACCESS_BACKGROUND_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) "always" else if (ContextCompat.checkSelfPermission(
                context,
                android.Manifest.permission.ACCESS_COARSE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
            || ContextCompat.checkSelfPermission(
                context,
                android.Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) "inuse" else "denied"
    }

    /**
     * Also called from the AWS init callback, which may run on a different thread.
     */
    fun setInitialized(initialized: Boolean) {
        isInitialized = initialized
    }

    /**
     * Declared as a member extension, so it is only callable within this class's scope. %02x on a
     * Byte formats it unsigned, so -1 becomes "ff" and a 16-byte MD5 becomes 32 hex characters.
     */
    internal fun ByteArray.toHex(): String {
        return joinToString("") {
            java.lang.String.format("%02x", it)
        }
    }

    fun unregisterCallback(callback: StarQ8AnalyticsCallBack) {
        mCallBackObjectWeakHashMap?.let { map -> synchronized(map) { map.remove(callback) } }
    }

    companion object {
        const val TAG = "StarQ8Analytics"
        const val PLACES_NUMBER = 100
        const val PLACES_TIME_TO_LIVE = 30
        /**
         * Shared by every instance of the class, and holds a context-bearing manager for the
         * process lifetime.
         */
        @SuppressLint("StaticFieldLeak")
        var pinpointManager: PinpointManager? = null
    }

}
