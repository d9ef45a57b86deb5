/*
 * Stand-in for the Adobe Experience Platform Mobile SDK (analytics, identity, profile, places,
 * messaging, assurance), which is not served here. Only the members the app calls; nothing is
 * sent anywhere. Identity.getUrlVariables answers at once with a visitor parameter that holds a
 * timestamp and no visitor id.
 */
package com.adobe.marketing.mobile

import android.app.Application
import android.content.Intent
import android.location.Location
import com.adobe.marketing.mobile.places.PlacesPOI
import com.adobe.marketing.mobile.places.PlacesRequestError
import com.google.android.gms.location.GeofencingEvent
import java.net.URLEncoder

enum class LoggingMode { DEBUG, VERBOSE, WARNING }

class Event private constructor() {
    /**
     * The builder keeps neither the name, type, source nor data, so every built event is empty,
     * whereas the SDK's events carry them to their listeners.
     */
    class Builder(name: String?, type: String?, source: String?) {
        fun setEventData(data: Map<String, Any?>?) = this
        fun build() = Event()
    }
}

object MobileCore {
    fun setApplication(application: Application) {}
    fun configureWithAppID(appId: String) {}
    /** The extensions register at once, then the callback runs. */
    fun registerExtensions(extensions: List<Class<*>>, callback: AdobeCallback<Any?>?) = callback?.call(null)
    fun updateConfiguration(config: Map<String, Any?>) {}
    fun setLogLevel(mode: LoggingMode) {}
    fun log(mode: LoggingMode, tag: String, message: String) {}
    fun lifecycleStart(additionalContextData: Map<String, String>?) {}
    fun lifecyclePause() {}
    fun trackAction(action: String, contextData: Map<out String?, Any?>?) {}
    fun trackState(state: String, contextData: Map<out String?, Any?>?) {}
    fun setPushIdentifier(pushIdentifier: String?) {}
    fun setAdvertisingIdentifier(advertisingIdentifier: String?) {}
    fun resetIdentities() {}
    fun dispatchEvent(event: Event) {}
}

class VisitorID {
    enum class AuthenticationState { AUTHENTICATED, LOGGED_OUT }
}

object Identity {
    val EXTENSION: Class<*> = Identity::class.java
    fun syncIdentifier(identifierType: String, identifier: String, state: VisitorID.AuthenticationState) {}
    fun getUrlVariables(callback: AdobeCallback<String>) =
        callback.call("adobe_mc=" + URLEncoder.encode("TS=" + System.currentTimeMillis() / 1000, "UTF-8"))
}

object UserProfile {
    val EXTENSION: Class<*> = UserProfile::class.java
    fun updateUserAttributes(attributes: Map<String, Any?>) {}
    fun removeUserAttributes(attributeNames: List<String>) {}
}

object Places {
    val EXTENSION: Class<*> = Places::class.java
    /** No points of interest are known here. */
    fun getNearbyPointsOfInterest(location: Location, limit: Int, success: AdobeCallback<MutableList<PlacesPOI>>,
                                  error: AdobeCallback<PlacesRequestError>) = success.call(mutableListOf())
    fun processGeofenceEvent(event: GeofencingEvent?) {}
}

object Messaging {
    val EXTENSION: Class<*> = Messaging::class.java
    fun handleNotificationResponse(intent: Intent?, applicationOpened: Boolean, customActionId: String?) {}
    /**
     * Always answers false and leaves the intent unchanged, whereas the Messaging extension adds
     * the push tracking details and answers true when it has.
     */
    fun addPushTrackingDetails(intent: Intent, messageId: String, data: Map<String, String>) = false
}

object Assurance {
    val EXTENSION: Class<*> = Assurance::class.java
    fun startSession(url: String) {}
}

object Edge { val EXTENSION: Class<*> = Edge::class.java }
object Audience { val EXTENSION: Class<*> = Audience::class.java }
object Analytics { val EXTENSION: Class<*> = Analytics::class.java }
object Lifecycle { val EXTENSION: Class<*> = Lifecycle::class.java }
object Signal { val EXTENSION: Class<*> = Signal::class.java }
