package it.obtaria.galnemex.analytics.analytics

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Intent
import android.location.Location

import com.google.android.gms.location.GeofencingEvent

import it.obtaria.galnemex.analytics.BaseResponse
import it.obtaria.galnemex.analytics.cognito.AuthSocialResponse
import it.obtaria.galnemex.analytics.cognito.AuthenticationSocialProvider

import java.net.URL

/**
 * Contract for analytics, push, sign-in and geofencing calls. Implementations must accept every
 * null the signatures allow.
 */
interface Events {

    fun logAuthentication(parameterName: String?)

    fun logSession()

    /**
     * Every parameter has a default, so a bare call logs an ACTION event with no name, params,
     * category or extras. Param and extras values may be null, and go out as text.
     */
    fun logEvent(
        type: EventType = EventType.ACTION,
        name: String? = null,
        params: Map<out String?, Any?>? = null,
        category: String? = null,
        extras: Map<out String?, Any?>? = null
    )

    fun setPushIdentifier(identifier: String?)

    /**
     * response may be null, and identifier is null when omitted.
     */
    fun handleNotificationResponse(response: Intent?, appState: Boolean, identifier: String? = null)

    /**
     * lat, lon and identifier may be null.
     */
    fun traceUser(
        cliente: Cliente,
        lat: Double?,
        lon: Double?,
        identifier: String?,
    )

    fun resetIdentities()

    fun testAuthSession(
        callback: (String) -> Unit,
        error: (String) -> Unit
    )

    fun adobeVisitorInfo(callback: (delegate: HashMap<String, String>) -> Unit)

    fun signInWithSocialWebUI(
        activity: Activity,
        provider: AuthenticationSocialProvider,
        onSuccess: (AuthSocialResponse) -> Unit,
        onError: (error: BaseResponse) -> Unit
    )

    fun startTrackedSession(url: URL)

    fun userSignOut()

    fun userSignIn()

    fun userSignFailure()

    fun processGeofencingEvent(cliente: Cliente, event: GeofencingEvent?)

    fun setGeofenceBroadcastReceiver(receiverClass: Class<BroadcastReceiver>)

    fun monitorNearestPois(lastLocation: Location)

    fun stopMonitoring()
}
