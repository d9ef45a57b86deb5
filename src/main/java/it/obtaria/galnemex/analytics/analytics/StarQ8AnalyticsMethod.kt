/*
 * Sends the app's analytics, user identity and geofencing calls to Pinpoint (through
 * PinpointManager and Amplify) and to the Adobe Mobile SDK. traceUser is the main entry point: it
 * derives a hashed email identifier, writes the customer profile to Pinpoint endpoints and to
 * Adobe user attributes and identities, and sets the push token. userSignOut later reverses the
 * Adobe side using the identifiers stored in the two lateinit fields. The event methods record a
 * named Pinpoint event, submit it at once, and mirror it to Adobe trackAction or trackState. For
 * geofencing, setGeofenceBroadcastReceiver must run before monitorNearestPois, which registers one
 * geofence per nearby Places POI; stopMonitoring removes them and processGeofencingEvent hands
 * triggered events to Places.
 */
package it.obtaria.galnemex.analytics.analytics

import android.annotation.SuppressLint
import android.app.Activity
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Intent
import android.location.Location
import android.util.Log
import com.adobe.marketing.mobile.Assurance
import com.adobe.marketing.mobile.Identity
import com.adobe.marketing.mobile.Messaging
import com.adobe.marketing.mobile.MobileCore
import com.adobe.marketing.mobile.Places
import com.adobe.marketing.mobile.UserProfile
import com.adobe.marketing.mobile.VisitorID
import com.adobe.marketing.mobile.edge.identity.AuthenticatedState
import com.adobe.marketing.mobile.edge.identity.IdentityItem
import com.adobe.marketing.mobile.edge.identity.IdentityMap
import com.adobe.marketing.mobile.edge.identity.Identity as EdgeIdentity
import com.adobe.marketing.mobile.places.PlacesPOI
import com.adobe.marketing.mobile.places.PlacesRequestError
import com.amazonaws.mobileconnectors.pinpoint.PinpointManager
import com.amazonaws.mobileconnectors.pinpoint.analytics.SessionClient
import com.amazonaws.mobileconnectors.pinpoint.targeting.endpointProfile.EndpointProfileLocation
import com.amazonaws.mobileconnectors.pinpoint.targeting.endpointProfile.EndpointProfileUser
import com.amazonaws.services.pinpoint.model.ChannelType
import com.amazonaws.services.pinpoint.model.EndpointDemographic
import com.amazonaws.services.pinpoint.model.EndpointLocation
import com.amazonaws.services.pinpoint.model.EndpointRequest
import com.amazonaws.services.pinpoint.model.EndpointUser
import com.amazonaws.services.pinpoint.model.UpdateEndpointRequest
import com.amazonaws.util.DateUtils
import com.amazonaws.util.VersionInfoUtils
import com.amplifyframework.analytics.UserProfile as AnalyticsUserProfile
import com.amplifyframework.analytics.UserProfile.Location as UserProfileLocation
import com.amplifyframework.auth.AuthProvider
import com.amplifyframework.core.Amplify
import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofencingEvent
import com.google.android.gms.location.GeofencingRequest
import it.obtaria.galnemex.analytics.BaseResponse
import it.obtaria.galnemex.analytics.analytics.internal.SharedPreferencesUtils
import it.obtaria.galnemex.analytics.cognito.AuthSocialResponse
import it.obtaria.galnemex.analytics.cognito.AuthenticationSocialProvider
import java.net.URL
import java.net.URLDecoder
import java.util.Date
import java.util.Locale

/**
 * Most overrides first check the inherited isInitialized flag and otherwise only log a warning.
 * Inside those checks pinpointManager is dereferenced with !!, so these paths assume the manager
 * is set whenever isInitialized is true.
 */
@Suppress("unused", "PropertyName")
open class StarQ8AnalyticsMethod : StarQ8AnalyticsWrap(), Events {

    companion object {
        /**
         * Fixed event names for sign-in outcomes, sent under the same name to both the Pinpoint
         * and the Adobe side.
         */
        private const val SIGN_FAIL = "_userauth.auth_fail"
        private const val SIGN_IN = "_userauth.sign_in"
        private const val SIGN_OUT = "_userauth.sign_out"
        private const val TAG = "StarQ8Analytics"
    }

    /**
     * Created once by setGeofenceBroadcastReceiver. While it is null, addGeofences and
     * stopMonitoring do nothing.
     */
    private var geofencePendingIntent: PendingIntent? = null
    /**
     * Set on every updateAdobeProfile call. userSignOut reads it only if it was ever initialized,
     * so a sign-out before any profile update skips the Edge identity logout.
     */
    private lateinit var mCustomerId: String
    /**
     * Set by traceUser and blanked to "" on sign-out, which leaves it initialized.
     * updateAdobeProfile syncs it only when it has been set, so a geofence event before traceUser
     * updates attributes without syncing this identifier.
     */
    private lateinit var mUserIdentifier: String

    override fun getTag() = TAG

    /**
     * Unlike the tracking methods, this does not check isInitialized. It refreshes the Adobe
     * attributes before Places handles the event.
     */
    override fun processGeofencingEvent(cliente: Cliente, geofencingEvent: GeofencingEvent?) {
        // Adobe
        updateAdobeProfile(cliente)
        Places.processGeofenceEvent(geofencingEvent)
    }

    override fun traceUser(
        cliente: Cliente,
        latitude: Double?,
        longitude: Double?,
        pushIdentifier: String?
    ) {
        if (this.isInitialized) {
            // Codifica md5 + hex dell'email
            mUserIdentifier = md5(cliente.email.lowercase(Locale.ROOT)).toHex().lowercase(Locale.ROOT)
            // Order matters: mUserIdentifier must be assigned above before updateAdobeProfile
            // runs, because that method syncs it only if it is initialized.
            updatePinpointProfile(cliente, latitude, longitude)
            updateAdobeProfile(cliente)
            setPushIdentifier(pushIdentifier)
        }
        else Log.w(TAG, "Session is not started")

    }


    override fun logEvent(
        type: EventType,
        eventNamePinpoint: String?,
        eventAttributePinpoint: Map<out String?, Any?>?,
        eventNameAdobe: String?,
        eventAttributeAdobe: Map<out String?, Any?>?
    ) {
        if (this.isInitialized) {
            // traccio azione solo se ho un nome
            if (eventNamePinpoint != null && eventNamePinpoint.trim().isNotEmpty()) {
                // pinpoint tracking
                // creo l'azione
                val analyticsEvent = pinpointManager!!.analyticsClient.createEvent(eventNamePinpoint)
                // fisso gli attributi passati alla chiamata
                eventAttributePinpoint?.forEach {
                    // Each value is stringified, so an Int 42 becomes "42" and a null value is
                    // passed as null. Each event is submitted right away instead of waiting for
                    // the batch.
                    analyticsEvent.withAttribute(it.key, it.value?.toString())
                }

                // traccio l'azione
                pinpointManager!!.analyticsClient.recordEvent(analyticsEvent)
                // mi forzo l'invio.
                pinpointManager!!.analyticsClient.submitEvents()
            }

            // The Adobe branch runs independently of the Pinpoint one, so a call can reach only
            // one backend when only one name is non-blank.
            if (eventNameAdobe != null && eventNameAdobe.trim().isNotEmpty()) {
                // Exhaustive over both EventType values. The same attribute map goes to Adobe as
                // context data.
                when (type) {
                    EventType.ACTION -> MobileCore.trackAction(eventNameAdobe, eventAttributeAdobe)
                    EventType.STATE -> MobileCore.trackState(eventNameAdobe, eventAttributeAdobe)
                }
            }
        }
        else Log.w(TAG, "Session is not started")
    }

    /**
     * The event above, under the argument names the screens use. dataMap and customData are the
     * Pinpoint attributes, named by action or state. Every other map is the Adobe context data,
     * named by the page, screen or label name, else by action, state or name; with both name and
     * action, name is the Pinpoint event and action the Adobe one.
     */
    fun logEvent(
        type: EventType = EventType.ACTION, eventNamePinpoint: String? = null,
        name: String? = null, action: String? = null, state: String? = null, pageName: String? = null,
        pagename: String? = null, page: String? = null, eventName: String? = null, label: String? = null,
        screen: String? = null, screenName: String? = null, view: String? = null, adobePageName: String? = null,
        adobeEventName: String? = null, dataMap: Map<out String?, Any?>? = null, customData: Map<out String?, Any?>? = null,
        params: Map<out String?, Any?>? = null, dataValueMap: Map<out String?, Any?>? = null, properties: Map<out String?, Any?>? = null,
        data: Map<out String?, Any?>? = null, contextData: Map<out String?, Any?>? = null, commonData: Map<out String?, Any?>? = null,
        map: Map<out String?, Any?>? = null, adobeCustomParams: Map<out String?, Any?>? = null, adobeParams: Map<out String?, Any?>? = null
    ) {
        // For each list, the first non-null argument wins. A map passed under a later name is
        // ignored when an earlier one is also given.
        val pinpointData = dataMap ?: customData
        val adobeData = params ?: dataValueMap ?: properties ?: data ?: contextData ?: commonData ?: map ?: adobeCustomParams ?: adobeParams
        val adobeName = pageName ?: pagename ?: page ?: eventName ?: label ?: screen ?: screenName ?: view ?: adobePageName ?: adobeEventName
        // Worked routing examples. With name="login", action="tap" and no maps, Pinpoint gets
        // "login" and Adobe gets "tap". With dataMap set and action="buy", Pinpoint gets "buy" and
        // Adobe gets no name unless a page or screen name is given. An explicit eventNamePinpoint
        // always overrides.
        logEvent(
            type,
            eventNamePinpoint ?: if (pinpointData != null) action ?: state else name.takeIf { action != null },
            pinpointData,
            adobeName ?: if (pinpointData != null) null else action ?: state ?: name,
            adobeData
        )
    }

    /**
     * Starts and stops a Pinpoint session in the same call, so each call records one session's
     * start and stop events before the forced submit.
     */
    override fun logSession() {
        if (this.isInitialized) {
            // pinpoint Analytics uso quelle fornite dal client.
            val sessionClient: SessionClient = pinpointManager!!.sessionClient
            // start session
            sessionClient.startSession()
            // end Session
            sessionClient.stopSession()
            // mi forzo l'invio.
            pinpointManager!!.analyticsClient.submitEvents()
        }
        else Log.w(TAG, "Session is not started")
    }

    /**
     * The name is used as given, with no blank check as in logEvent, and nothing is sent to Adobe.
     */
    override fun logAuthentication(eventName: String?) {
        if (this.isInitialized) {
            // creo l'evento
            val analyticsEvent = pinpointManager!!.analyticsClient.createEvent(eventName)
            // traccio l'azione
            pinpointManager!!.analyticsClient.recordEvent(analyticsEvent)
            // mi forzo l'invio.
            pinpointManager!!.analyticsClient.submitEvents()
        }
        else Log.w(TAG, "Session is not started")
    }

    override fun userSignIn() {
        if (this.isInitialized) {
            // Mirrors the sign-in to both backends under SIGN_IN.
            val analyticsEvent = pinpointManager!!.analyticsClient.createEvent(SIGN_IN)
            // traccio l'azione
            pinpointManager!!.analyticsClient.recordEvent(analyticsEvent)
            // mi forzo l'invio.
            pinpointManager!!.analyticsClient.submitEvents()

            MobileCore.trackAction(SIGN_IN, null)

        }
        else Log.w(TAG, "Session is not started")
    }

    override fun userSignOut() {
        if (this.isInitialized) {
            // The Amplify sign-out is asynchronous. The event recording and identity cleanup below
            // run without waiting for it.
            Amplify.Auth.fetchAuthSession(
                { result ->                       // Check if AuthSession is signed in
                    if (result.isSignedIn) {
                        Amplify.Auth.signOut(
                            {
                                Log.i("AuthQuickstart", "Signed out successfully")
                            },
                            { error -> Log.e("AuthQuickstart", error.toString()) }
                        )
                    }
                },
                { error -> Log.e("AuthQuickstart", error.toString()) }
            )

            val analyticsEvent = pinpointManager!!.analyticsClient.createEvent(SIGN_OUT)
            // traccio l'azione
            pinpointManager!!.analyticsClient.recordEvent(analyticsEvent)
            // mi forzo l'invio.
            pinpointManager!!.analyticsClient.submitEvents()

            MobileCore.trackAction(SIGN_OUT, null)

            // Rimuovo i dati per CDP
            val listCDP = arrayListOf("CAP", "comune_nascita", "provincia", "CustomerID", "EmailHash", "Token")
            // Removes the CDP attribute keys that updateAdobeProfile writes when the privacy flag
            // is set.
            UserProfile.removeUserAttributes(listCDP)

            if (this::mUserIdentifier.isInitialized) {
                // Syncs the same "loyalty_data" identifier type used at sign-in, now as
                // LOGGED_OUT, and then blanks the field.
                Identity.syncIdentifier("loyalty_data", mUserIdentifier, VisitorID.AuthenticationState.LOGGED_OUT)
                mUserIdentifier = ""
            }

            if (this::mCustomerId.isInitialized) {
                // Marks the stored customer id as LOGGED_OUT, non-primary, under the same
                // namespace that updateAdobeProfile uses for AUTHENTICATED.
                val item = IdentityItem(mCustomerId, AuthenticatedState.LOGGED_OUT, false)
                val map = IdentityMap()
                map.addItem(item, "Q8CustomerID")
                EdgeIdentity.updateIdentities(map)
            }
        }
        else Log.w(TAG, "Session is not started")
    }

    override fun userSignFailure() {
        if (this.isInitialized) {
            val analyticsEvent = pinpointManager!!.analyticsClient.createEvent(SIGN_FAIL)
            // traccio l'azione
            pinpointManager!!.analyticsClient.recordEvent(analyticsEvent)
            // mi forzo l'invio.
            pinpointManager!!.analyticsClient.submitEvents()

            MobileCore.trackAction(SIGN_FAIL, null)
        }
        else Log.w(TAG, "Session is not started")
    }

    override fun adobeVisitorInfo(onSuccess: (hashMap: HashMap<String, String>) -> Unit) {
        Identity.getUrlVariables({ urlVariables ->
            val hashMap = HashMap<String, String>()
            // Splits the URL-variable string on "=" and keeps only the first two pieces. For
            // example, "key=a%20b" yields {"key": "a b"}. Without an "=", the callback still
            // receives an empty map.
            val temp = urlVariables.split("=")
            if (temp.size >= 2) {
                hashMap[temp[0]] = URLDecoder.decode(temp[1], Charsets.UTF_8.toString())
            }

            onSuccess(hashMap)
        })
    }

    /**
     * Perform the sign in with social provider
     *
     * @param activity activity where start the flow
     * @param provider [AuthenticationSocialProvider]
     * @param onSuccess callback for manage the success case
     * @param onError callback for manage the error case
     */
    override fun signInWithSocialWebUI(
        activity: Activity,
        provider: AuthenticationSocialProvider,
        onSuccess: (result: AuthSocialResponse) -> Unit,
        onError: (error: BaseResponse) -> Unit
    ) {

        // Signs out any existing Amplify session first, so the web UI starts from a signed-out
        // state. Every outcome, including sign-out failure and fetch failure, continues to
        // _signInWithSocialWebUI.
        Amplify.Auth.fetchAuthSession(
            { session ->
                if (session.isSignedIn) {
                    Amplify.Auth.signOut(
                        {
                            Log.i("signInWithSocialWebUI", "Signed out successfully")
                            _signInWithSocialWebUI(activity, provider, onSuccess, onError)
                        },
                        {error ->
                            Log.e("signInWithSocialWebUI", error.toString())
                            _signInWithSocialWebUI(activity, provider, onSuccess, onError)
                        }
                    )
                }  else {
                    _signInWithSocialWebUI(activity, provider, onSuccess, onError)
                }
            },
            {error ->
                Log.e("signInWithSocialWebUI", error.toString())
                _signInWithSocialWebUI(activity, provider, onSuccess, onError)
            }
        )

    }

    /**
     * Perform the sign in with social provider
     *
     * @param activity activity where start the flow
     * @param provider [AuthenticationSocialProvider]
     * @param onSuccess callback for manage the success case
     * @param onError callback for manage the error case
     */
    private fun _signInWithSocialWebUI(
        activity: Activity,
        provider: AuthenticationSocialProvider,
        onSuccess: (result: AuthSocialResponse) -> Unit,
        onError: (error: BaseResponse) -> Unit
    ) {

        // Exhaustive over the two social providers.
        val authProvider = when( provider ) {
            AuthenticationSocialProvider.FACEBOOK -> AuthProvider.facebook()
            AuthenticationSocialProvider.GOOGLE -> AuthProvider.google()
        }

        // Requires that one of the custom-tabs packages matches the package name checked here.
        // Otherwise onError gets a KO response and Amplify is never called.
        if (!getCustomTabsPackages(context).any { resolveInfo ->
                resolveInfo.activityInfo.applicationInfo.packageName == "com.android.chrome"
            }) {
            onError(BaseResponse().apply {
                this.result = "KO"
                this.errorCode = "CHROME-NOT-INSTALLED"
                this.errorMsg = "Chrome non installato/attivo"
            })
            return
        }

        Amplify.Auth.signInWithSocialWebUI(
            authProvider,
            activity,
            { result ->
                onSuccess(
                    AuthSocialResponse().apply {
                        // An incomplete sign-in still reaches onSuccess, but with result "KO".
                        // Because the lookup result is converted with toString, a missing "token"
                        // entry yields the text "null".
                        if (result.isSignInComplete) {
                            this.result = "OK"
                            this.token = result.nextStep.additionalInfo?.get("token").toString()
                        } else {
                            this.result = "KO"
                            this.errorCode = "LOGIN-INCOMPLETO"
                            this.errorMsg = "Login incompleto"
                        }
                    }
                )
            },
            { error ->
                onError(
                    BaseResponse().apply {
                        this.result = "KO"
                        this.errorCode = "LOGIN-KO"
                        // Only Amplify failures reach this path. The text comes from the
                        // exception's localized message.
                        this.errorMsg = error.localizedMessage
                    }
                )
            }
        )

    }

    /**
     * Forward notifiche push insieme ai dati di callback
     * @param intent
     * @param setAutoTrack
     * @param customAction
     */
    override fun handleNotificationResponse(
        intent: Intent?,
        setAutoTrack: Boolean,
        customAction: String?
    ) {
        // Passed unchanged to Adobe Messaging, including a null intent or action.
        Messaging.handleNotificationResponse(intent, setAutoTrack, customAction)
    }

    override fun setPushIdentifier(deviceToken: String?) {
        // A null token leaves the Adobe push identifier unchanged.
        deviceToken?.apply { MobileCore.setPushIdentifier(this) }
    }

    override fun setGeofenceBroadcastReceiver(placesGeofenceBroadcastReceiver: Class<BroadcastReceiver>) {
        Log.i(TAG, String.format("setGeofenceBroadcastReceiver -> %s", placesGeofenceBroadcastReceiver))
        // Only the first call creates the intent. Later calls, even with a different receiver
        // class, keep the first one. FLAG_MUTABLE lets the geofencing service add its event data
        // to the broadcast.
        if (geofencePendingIntent == null) {
            val intent = Intent(context, placesGeofenceBroadcastReceiver)
            geofencePendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_MUTABLE)
            Log.i(TAG, String.format("getPlacesGeofencePendingIntent -> %s", geofencePendingIntent))
        }
    }

    override fun monitorNearestPois(location: Location) {
        val strLoc : String = String.format("monitorNearestPois (lat:%s - lon:%s)", location.getLatitude(), location.getLongitude())
        Log.i(TAG, strLoc)

        // Asks Places for at most 100 nearby POIs. An empty result is logged and registers
        // nothing.
        Places.getNearbyPointsOfInterest(location, 100, { nearbyPOIs: MutableList<PlacesPOI> ->
            if(nearbyPOIs.isEmpty()){
                val str : String = String.format("No POI found!")
                Log.w(TAG, str)
            }
            else{
                nearbyPOIs.forEach {
                    val str : String = String.format("Found POI id:%s name:%s (lat:%s - lon:%s)", it.identifier, it.name, it.latitude, it.longitude)
                    Log.i(TAG, str)
                }
                // Registers a geofence for every POI returned in this response.
                startMonitoringFences(nearbyPOIs)
            }
        }, { error: PlacesRequestError ->
            Log.e(TAG, error.toString())
        })

    }



    override fun resetIdentities() {
        // Delegates to Adobe MobileCore to clear the identities it stores.
        MobileCore.resetIdentities()
    }

    override fun startTrackedSession(url: URL) {
        // Opens an Adobe Assurance session from the URL's string form.
        Assurance.startSession(url.toString())
    }

    override fun stopMonitoring() {
        Log.i(TAG, "Stop monitoring")
        // Any Throwable raised while removing is caught and dropped, so this method does not
        // throw.
        try {
            // Removes all geofences registered with this PendingIntent. With no intent, nothing is
            // removed.
            geofencePendingIntent?.apply {
                getGeofencingClient().removeGeofences(this).addOnSuccessListener(getGeoFenceActivity()) {
                    val str = String.format("Geofence %s removed", it)
                    Log.i(TAG, str)
                }.addOnFailureListener(getGeoFenceActivity()) {
                    val str = String.format("Error removing Geofence %s ", it)
                    Log.w(TAG, str)
                }
            }
        } catch (t: Throwable) {
        }
    }

    /**
    * Test Auth session
    */
    override fun testAuthSession(
        onSuccess: (result: String) -> Unit,
        onError: (error: String) -> Unit,
    ) {
        // Both outcomes are delivered as strings built with toString of the session or the error.
        Amplify.Auth.fetchAuthSession(
            { result -> onSuccess(result.toString()) },
            { error -> onError(error.toString()) }
        )
    }

    ////////////////////////////////////////////////////////////////////////////
    // private functions
    ////////////////////////////////////////////////////////////////////////////

    @SuppressLint("MissingPermission")
    private fun startMonitoringFences(pois: MutableList<PlacesPOI>) {
        val str : String = String.format("startMonitoringFences -> %s",pois)
        Log.i(TAG, str)

        // Builds one geofence per POI, in list order, then adds them in a single request.
        val geofences : MutableList<Geofence> = arrayListOf()
        pois.forEach {
            val geofence = createGeofence(it)
            geofences.add(geofence)

            val str : String = String.format("Monitor POI %s -> %,.7f, %,.7f", it.identifier, it.latitude, it.longitude)
            Log.i(TAG, str)
        }
        addGeofences(geofences)
    }

    private fun createGeofence(place: PlacesPOI) : Geofence {
        val builder = Geofence.Builder()
        // Uses the POI identifier as the request id, so triggered geofences can be matched back to
        // Places POIs.
        builder.setRequestId(place.identifier)
        // Centers the fence on the POI and uses its radius, converted to Float.
        builder.setCircularRegion(place.latitude, place.longitude, place.radius.toFloat())
        builder.setExpirationDuration(Geofence.NEVER_EXPIRE)
        // Both flags are combined with a bitwise or, so entering and leaving both fire.
        builder.setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER or Geofence.GEOFENCE_TRANSITION_EXIT)
        return builder.build()
    }

    @SuppressLint("MissingPermission")
    private fun addGeofences(geofences: MutableList<Geofence>) {

        // Without a PendingIntent the geofences are not added at all, so
        // setGeofenceBroadcastReceiver must have run first.
        geofencePendingIntent?.let {
            val str = String.format("addGeofences -> %s",it)
            Log.i(TAG, str)
            // INITIAL_TRIGGER_ENTER makes a device that is already inside a fence fire an enter
            // event as soon as it is added.
            getGeofencingClient().addGeofences(GeofencingRequest.Builder().addGeofences(geofences).setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER).build(), it).addOnSuccessListener {
                val str = String.format("Geofence added")
                Log.i(TAG, str)

            }.addOnFailureListener {
                val str = String.format("ERROR adding Geofence -> %s", it)
                Log.e(TAG, str)

            }
        }
    }


    /**
     * Update SDK with Pinpoint data
     * @param cliente
     * @param latitude
     * @param longitude
     */
    private fun updatePinpointProfile(cliente: Cliente, latitude: Double?, longitude: Double?) {
        // Missing coordinates are sent as 0.0, and the country is always "ITA". The same values
        // feed the Amplify, endpoint-profile and email-endpoint locations below.
        val locationAdobe = UserProfileLocation.builder().postalCode(cliente.cap).city(cliente.citta).region(cliente.provincia).latitude(latitude?:0.0).longitude(longitude?:0.0).country("ITA").build()

        val profileLocation = EndpointProfileLocation(pinpointManager?.pinpointContext).apply {
            city = cliente.citta
            postalCode = cliente.cap
            region = cliente.provincia
            this.latitude = latitude?:0.0
            this.longitude = longitude?:0.0
            country = "ITA"
        }

        val userProfile = AnalyticsUserProfile.builder().location(locationAdobe).name("${cliente.nome} ${cliente.cognome}").email(cliente.email).build()
        // Identifies the Amplify Analytics user by email, so that email is also the Pinpoint
        // userId set below.
        Amplify.Analytics.identifyUser(cliente.email, userProfile)
        // The current device endpoint is changed in place and then pushed with
        // updateEndpointProfile.
        val currentProfile = pinpointManager!!.targetingClient.currentEndpoint()

        // update user data
        val pinpointUser = EndpointProfileUser().apply { userId = cliente.email }
        currentProfile.location = profileLocation
        currentProfile.addAttribute("email", listOf(userProfile.email))
        currentProfile.addAttribute("name", listOf(userProfile.name))


        // Each attribute is a one-element list. Booleans become "S" or "N", and null dates become
        // "".
        val data = hashMapOf(
            "cognome" to listOf(cliente.cognome),
            "nome" to listOf(cliente.nome),
            "ragione_sociale" to listOf(cliente.ragioneSociale),
            "codice_fiscale" to listOf(cliente.codiceFiscale),
            "sesso" to listOf(cliente.sesso),
            "data_nascita" to listOf(cliente.dataNascita),
            "email" to listOf(cliente.email),
            "cellulare" to listOf(cliente.cell),
            "CAP" to listOf(cliente.cap),
            "comune_nascita" to listOf(cliente.citta),
            "provincia" to listOf(cliente.provincia),

            "pan_carta" to listOf(cliente.pan),
            "flag_loyalty" to listOf(if (cliente.loyalty) "S" else "N"),
            "data_inizio_loyalty" to listOf(if (cliente.dataInizioLoyalty != null) cliente.dataInizioLoyalty.toString() else ""),
            "data_fine_loyalty" to listOf(if (cliente.dataFineLoyalty != null) cliente.dataFineLoyalty.toString() else ""),
            "premium" to listOf(if (cliente.privilege) "S" else "N"),
            "stato_doi_cellulare" to listOf(cliente.statoDoiCellulare),
            "saldo_wallet" to listOf("${cliente.saldoWallet}"),
            "saldo_punti" to listOf("${cliente.saldoPunti}"),
            "saldo_punti_premium" to listOf("${cliente.saldoPuntiPremium}"),
            "data_inizio_premium" to listOf(if (cliente.dataInizioPremium != null) cliente.dataInizioPremium.toString() else ""),
            "data_fine_premium" to listOf(if (cliente.dataFinePremium != null) cliente.dataFinePremium.toString() else ""),
            "data_primo_accesso_mobile" to listOf(if (cliente.dataPrimoAccessoMobile != null) cliente.dataPrimoAccessoMobile.toString() else ""),
            "data_primo_login_mobile" to listOf(if (cliente.dataPrimoLoginMobile != null) cliente.dataPrimoLoginMobile.toString() else ""),
            "data_ultimo_accesso_mobile" to listOf(if (cliente.dataUltimoAccessoMobile != null) cliente.dataUltimoAccessoMobile.toString() else ""),
            "data_ultima_attivita_mobile" to listOf(if (cliente.dataUltimaAttivitaMobile != null) cliente.dataUltimaAttivitaMobile.toString() else ""),
            "data_saldo_wallet" to listOf(if (cliente.dataSaldoWallet != null) cliente.dataSaldoWallet.toString() else ""),
            "data_saldo_punti" to listOf(if (cliente.dataSaldoPunti != null) cliente.dataSaldoPunti.toString() else ""),
            "data_saldo_punti_premium" to listOf(if (cliente.dataSaldoPuntiPremium != null) cliente.dataSaldoPuntiPremium.toString() else ""),
            "tipo_carta" to listOf(cliente.tipoCarta),

            // privacy
            "Flag_privacy" to listOf(if (cliente.flagPrivacy) "S" else "N"),
            "flag_profilazione" to listOf(if (cliente.flagProfilazione) "S" else "N"),
            "flag_terzi" to listOf(if (cliente.flagTerzi) "S" else "N"),
            "flag_geofence" to listOf(if (cliente.flagGeofence) "S" else "N"),
            "data_privacy" to listOf(cliente.dataPrivacy.orEmpty())
        )
        pinpointUser.userAttributes = data

        currentProfile.user = pinpointUser


        // update endpoint
        val targetingClient = pinpointManager!!.targetingClient
        // Pushes the device endpoint with the new location, attributes and user.
        targetingClient.updateEndpointProfile(currentProfile)

        // update endPoint email
        val endpointUser = EndpointUser()
        endpointUser.userId = pinpointUser.userId
        endpointUser.userAttributes = pinpointUser.userAttributes

        val endPointRequest = EndpointRequest()

        // Builds a second, EMAIL-channel endpoint addressed to the customer's email. It copies the
        // device endpoint's demographic, dates, attributes, metrics and user.
        val endpoint = endPointRequest
            .withChannelType(ChannelType.EMAIL)
            .withAddress(cliente.email)
            .withLocation(EndpointLocation().withCity(cliente.citta).withCountry("ITA").withLatitude(latitude?:0.0).withLongitude(longitude?:0.0).withPostalCode(cliente.cap).withRegion(cliente.provincia))
            .withDemographic(
                EndpointDemographic()
                    .withAppVersion(currentProfile.demographic.appVersion)
                    .withLocale(currentProfile.demographic.locale.language)
                    .withMake(currentProfile.demographic.make)
                    .withModel(currentProfile.demographic.model)
                    .withPlatform(currentProfile.demographic.platform)
                    .withPlatformVersion(currentProfile.demographic.platformVersion))
            .withEffectiveDate(DateUtils.formatISO8601Date(Date(currentProfile.effectiveDate)))
            .withOptOut(currentProfile.optOut)
            .withAttributes(currentProfile.allAttributes)
            .withMetrics(currentProfile.allMetrics)
            .withUser(endpointUser)
            .withChannelType(ChannelType.EMAIL)
            .withOptOut("NONE")

        val request = UpdateEndpointRequest()
        request.applicationId = currentProfile.applicationId
        request.endpointId = currentProfile.endpointId
        request.endpointRequest = endpoint

        // The final endpoint id is the device endpoint id plus "_email", for example "abc" becomes
        // "abc_email", so the email endpoint is stored separately from the device one.
        request.endpointId = currentProfile.endpointId + "_email"
        // Appends the PinpointManager class name and the SDK version to the request's user agent.
        request.requestClientOptions.appendUserAgent(
            PinpointManager::class.java.getName() + "/" + VersionInfoUtils.getVersion()
        )



        // The finished request is handed, with the manager, to UpdateEndpointRequestTask, which
        // runs it via execute.
        UpdateEndpointRequestTask(request, pinpointManager!!).execute()

    }

    /**
     * Update SDK with Adobe data
     * @param cliente
     */
    private fun updateAdobeProfile(cliente: Cliente) {
        // Stores the customer id so that userSignOut can later mark it LOGGED_OUT.
        mCustomerId = if (cliente.customerId.isNotEmpty()) cliente.customerId else ""

        if (this::mUserIdentifier.isInitialized) {
            // Marks the loyalty identifier AUTHENTICATED, but only after traceUser has set it.
            Identity.syncIdentifier("loyalty_data", mUserIdentifier, VisitorID.AuthenticationState.AUTHENTICATED)
        }

        // Unlike the Pinpoint "S"/"N" encoding, the privacy flags here are interpolated booleans.
        // For example, flagPrivacy true gives "Flag_privacy" = "true".
        val data = hashMapOf<String, Any?>(
            "pan_carta" to cliente.pan,
            "flag_loyalty" to if (cliente.loyalty) "S" else "N",
            "data_inizio_loyalty" to if (cliente.dataInizioLoyalty != null) cliente.dataInizioLoyalty.toString() else "",
            "data_fine_loyalty" to if (cliente.dataFineLoyalty != null) cliente.dataFineLoyalty.toString() else "",
            "premium" to if (cliente.privilege) "S" else "N",
            "stato_doi_cellulare" to cliente.statoDoiCellulare,
            "saldo_wallet" to "${cliente.saldoWallet}",
            "saldo_punti" to "${cliente.saldoPunti}",
            "saldo_punti_premium" to "${cliente.saldoPuntiPremium}",
            "data_inizio_premium" to if (cliente.dataInizioPremium != null) cliente.dataInizioPremium.toString() else "",
            "data_fine_premium" to if (cliente.dataFinePremium != null) cliente.dataFinePremium.toString() else "",
            "data_primo_accesso_mobile" to if (cliente.dataPrimoAccessoMobile != null) cliente.dataPrimoAccessoMobile.toString() else "",
            "data_primo_login_mobile" to if (cliente.dataPrimoLoginMobile != null) cliente.dataPrimoLoginMobile.toString() else "",
            "data_ultimo_accesso_mobile" to if (cliente.dataUltimoAccessoMobile != null) cliente.dataUltimoAccessoMobile.toString() else "",
            "data_ultima_attivita_mobile" to if (cliente.dataUltimaAttivitaMobile != null) cliente.dataUltimaAttivitaMobile.toString() else "",
            "data_saldo_wallet" to if (cliente.dataSaldoWallet != null) cliente.dataSaldoWallet.toString() else "",
            "data_saldo_punti" to if (cliente.dataSaldoPunti != null) cliente.dataSaldoPunti.toString() else "",
            "data_saldo_punti_premium" to if (cliente.dataSaldoPuntiPremium != null) cliente.dataSaldoPuntiPremium.toString() else "",
            "tipo_carta" to cliente.tipoCarta,

            // privacy
            "data_privacy" to "${cliente.dataPrivacy}",
            "Flag_privacy" to "${cliente.flagPrivacy}",
            "PrivacyMarketing" to "${cliente.flagMarketing}",
            "PrivacyProfile" to "${cliente.flagProfilazione}",
            "Privacy3rdParty" to "${cliente.flagTerzi}",
            "PrivacyGeofence" to "${cliente.flagGeofence}",

            "GeolocationGrant" to retrieveLocationPermission(context)
        )

        // Privacy 1 => aggiungo i dati personali
        // Privacy 0 => rimuovo i dati personali
        if( cliente.flagPrivacy ) {
            // Personal fields are added only when flagPrivacy is true. Otherwise the else branch
            // removes them from the Adobe profile.
            data["CAP"] = cliente.cap
            data["sesso"] = cliente.sesso
            data["data_nascita"] = cliente.dataNascita
            data["comune_nascita"] = cliente.citta
            data["provincia"] = cliente.provincia
            data["CustomerID"] = mCustomerId
            // Same lowercased MD5 hex as traceUser computes for mUserIdentifier.
            data["EmailHash"] = md5(cliente.email.lowercase(Locale.ROOT)).toHex().lowercase(Locale.ROOT)
            data["Token"] = SharedPreferencesUtils.getAccessToken(context)
        }
        else {
            // Removes these keys before the remaining attributes are written, so the profile no
            // longer holds the personal fields.
            UserProfile.removeUserAttributes(arrayListOf("CAP", "comune_nascita", "provincia", "CustomerID", "EmailHash", "Token", "sesso", "data_nascita", "comune_nascita"))
        }

        // Runs in both branches, so the non-personal attributes are always refreshed.
        UserProfile.updateUserAttributes(data)


        // update CDP identity
        val item = IdentityItem(mCustomerId, AuthenticatedState.AUTHENTICATED, false)

        val map = IdentityMap()
        map.addItem(item, "Q8CustomerID")

        // Marks the customer id AUTHENTICATED, non-primary, under the namespace used by
        // userSignOut. This happens even when the id is "".
        EdgeIdentity.updateIdentities(map)
    }

}
