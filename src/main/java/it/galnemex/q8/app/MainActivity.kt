/*
 * Hosts the app's navigation graph and acts as the base view that shows toasts and a loader for
 * its fragments. On creation it sets up AWS Pinpoint analytics and the push token request, but
 * only while StarQ8AnalyticsWrap.pinpointManager is still null. It then runs initPosteLibrary
 * without a callback, passes the launch URI to handleUri and starts the AppDynamics agent. Later
 * intents go through onNewIntent, which routes payment results, braintree links and e-mail
 * confirmation links, while resume and pause open and close the analytics session and refresh the
 * advertising ID.
 */
package it.galnemex.q8.app

import app.keystore.KeyStoreHolder
import app.keystore.PaymentDeviceUtils
import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.Navigation
import androidx.navigation.fragment.NavHostFragment
import app.handlers.ConfirmEmailConsumer
import app.handlers.HideLoaderConsumer
import app.handlers.NotificationTokenListener
import app.handlers.PosteRegisterConsumer
import app.handlers.RateAppTrigger
import app.handlers.ShowToastRunnable
import app.handlers.SilentErrorConsumer
import com.amazonaws.mobile.client.AWSMobileClient
import com.amazonaws.mobile.client.Callback
import com.amazonaws.mobile.client.UserStateDetails
import com.amazonaws.mobile.config.AWSConfiguration
import com.amazonaws.mobileconnectors.pinpoint.PinpointConfiguration
import com.amazonaws.mobileconnectors.pinpoint.PinpointManager
import com.appdynamics.eumagent.runtime.AgentConfiguration
import com.appdynamics.eumagent.runtime.Instrumentation
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import com.google.firebase.messaging.FirebaseMessaging
import com.adobe.marketing.mobile.LoggingMode
import com.adobe.marketing.mobile.MobileCore
import it.obtaria.galnemex.StarQ8Sdk
import it.obtaria.galnemex.analytics.analytics.StarQ8AnalyticsWrap
import it.obtaria.galnemex.analytics.analytics.StarQ8SdkAnalytics
import it.q8.app.clubq8.R
import it.galnemex.q8.app.auth.access.AccessFragment
import it.galnemex.q8.app.main.pay.PostePayListener
import it.galnemex.q8.app.main.pay.modals.OtpModalType
import it.galnemex.q8.app.main.pay.models.PayData
import it.galnemex.q8.base.BaseContract
import it.galnemex.q8.base.IBackPressed
import java.io.IOException
import java.net.URL
import java.util.Timer
import java.util.TimerTask
import kotlinx.android.synthetic.main.activity_main.rootMain
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.syroto.mobile.android.m2ppay.M2PPayLibrary

class MainActivity : AppCompatActivity(), BaseContract.BaseView {

    /**
     * The dialog currently shown by showLoader, or null; whether it is null decides if
     * showLoader(true) creates a new one.
     */
    private var loaderDialog: LoaderDialog? = null
    var isRegistrationLink = false
    /**
     * The getter gets another JVM name because the explicit getScannedCode() below would otherwise
     * clash with the generated getter of the same name.
     */
    @get:JvmName("currentScannedCode")
    var scannedCode : String? = null
    /**
     * Written by cardVerification; true means the code under check is a card code.
     */
    var pendingFlag : Boolean = false

    private val loaderTag = "LOADER_TAG"

    /**
     * The PayData is created on the first read of payData, and the same instance is returned for
     * the rest of this activity's life.
     */
    private val payDataLazy: Lazy<PayData> = lazy { PayData() }
    val payData get() = payDataLazy.value

    companion object {
        const val NONE = 0
    }

    /**
     * A null uri turns into the text "null" through toString, so it never matches the prefix. For
     * a URI starting with adobeplaces, a one-shot timer waits 5000 ms, initializes the analytics
     * library if needed and starts a tracked session with that URI. The push check reads the
     * activity's current intent, not uri, so callers must set the intent first, as onNewIntent
     * does.
     */
    fun handleUri(uri: Uri?){
        if (uri.toString().startsWith("adobeplaces")) {
            val timer = Timer()
            timer.schedule( object : TimerTask() {
                override fun run() {
                    // Cancelling inside run ends the timer's background thread after this single
                    // run.
                    timer.cancel()
                    Log.d("Adobe Assurance", "startTrackedSession")
                    if(!StarQ8SdkAnalytics.Analytics().isInitialized()) {
                        StarQ8SdkAnalytics.Analytics().initLib(GlideApp.getCurrentEnvironment().q8AnalyticsEnvironment, Q8Application.instance)
                        Log.d("Adobe Places", "Initialized = ${StarQ8SdkAnalytics.Analytics().isInitialized()}")
                    }
                    StarQ8SdkAnalytics.Analytics().startTrackedSession(URL(uri.toString()))
                }
            }
                ,5000)
        }

        // Runs on every call, whatever the uri; a missing extra counts as false.
        val fromPush = intent.getBooleanExtra("INTENT_FROM_PUSH", false)
        Log.d("Adobe Assurance", "isAppOpenFromPushInteraction = $fromPush")
        if (fromPush){
            val analytics = StarQ8SdkAnalytics.Analytics()
            analytics.handleNotificationResponse(intent, true, null)
        }
    }

    /**
     * Builds and shows the toast directly on the calling thread, whereas showErrorToast posts the
     * showing through runOnUiThread. A blank message falls back to the R.string.ops text.
     */
    override fun showGreenToast(message: String) {
        // rootMain is passed only for layout parameters; attachToRoot is false, so the view stays
        // detached until the toast uses it.
        val layout = layoutInflater.inflate(
            R.layout.green_toast,
            rootMain,
            false
        )
        val msg = layout.findViewById<TextView>(R.id.txtToastGreenMessage)
        msg.text = if (message.isBlank()) getString(R.string.ops) else message
        val toast = Toast(this)
        toast.duration = Toast.LENGTH_LONG
        toast.setGravity(Gravity.TOP or Gravity.FILL_HORIZONTAL, 0, 0)
        toast.view = layout
        toast.show()
    }

    /**
     * Null, empty and blank messages all fall back to R.string.ops. The view is filled in on the
     * calling thread, and only the showing is posted to the UI thread through ShowToastRunnable.
     */
    override fun showErrorToast(message: String?) {
        val layout = layoutInflater.inflate(
            R.layout.error_toast,
            rootMain,
            false
        )
        val msg = layout.findViewById<TextView>(R.id.txtToastErrorMessage)
        msg.text = if (message.isNullOrBlank()) getString(R.string.ops) else message
        runOnUiThread( ShowToastRunnable(this, layout) )

    }

    override fun showGenericError() {
        showErrorToast(getString(R.string.ops))
    }

    /**
     * The destination listener is added right after setContentView, because the NavHostFragment
     * exists only once the layout is inflated.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        (supportFragmentManager.findFragmentById(R.id.mainNavHostFragment) as NavHostFragment).navController
            .addOnDestinationChangedListener(RateAppTrigger(this))

        val ctx = applicationContext
        // Once pinpointManager is assigned, a later onCreate skips the AWS client start, the
        // Pinpoint setup and the push token request.
        if (StarQ8AnalyticsWrap.pinpointManager == null) {
            val configuration = AWSConfiguration(ctx)
            // initialize reports through the callback; the Pinpoint configuration below is built
            // right after this call, without waiting for onResult.
            AWSMobileClient.getInstance().initialize(ctx, configuration, object: Callback<UserStateDetails> {
                override fun onResult(result: UserStateDetails?) {
                    Log.d("AWSMobileClient", "AWSMobileClient initialized. User State is " + result?.userState)
                }

                override fun onError(e: Exception?) {
                    Log.e("AWSMobileClient", "AWSMobileClient initialization error.", e)
                }
            })
            val pinpointConfig = PinpointConfiguration(
                ctx,
                AWSMobileClient.getInstance(),
                configuration)
            StarQ8AnalyticsWrap.pinpointManager = PinpointManager(pinpointConfig)

            // The push token result goes to NotificationTokenListener when the task completes.
            FirebaseMessaging.getInstance().token.addOnCompleteListener(NotificationTokenListener)
        }

        StarQ8AnalyticsWrap.pinpointManager
        // Called without a completion handler, so apart from the registration request that
        // CODE_I02 starts, the outcome shows only in the log.
        initPosteLibrary(null)
        // intent?.data is the launch intent's URI; handleUri also checks that same intent for the
        // push extra.
        handleUri(intent?.data)

        val ctx1 = applicationContext
        val agentConfig = AgentConfiguration.builder()
            .withAppKey("EC-AAC-GYT")
            .withScreenshotURL("https://fra-image.eum-appdynamics.com")
            .withCollectorURL("https://fra-col.eum-appdynamics.com")
            .withContext(ctx1)
            .build()
        // Starts the AppDynamics agent with the configuration built just above.
        Instrumentation.start(agentConfig)

    }

    /**
     * Example: the config loads and ACTIVATED is false, so the block returns CODE_I02 and a
     * registration init is requested. If ACTIVATED is true and the stored device data equals the
     * current data, the block returns null and completionHandler gets true. Any other code, such
     * as CODE_I01 or an updateDevice error code, gives false.
     */
    @SuppressLint("CheckResult")
    fun initPosteLibrary(completionHandler: ((Boolean) -> Unit)?){
        // Poste init
        val lib = M2PPayLibrary.getInstance(applicationContext)
        var errorCode: String? = null
        var error: String? = null
        // The block's last expression or a return@synchronized value becomes errorCode;
        // PosteRegistryTask locks the same instance, so the two never overlap.
        errorCode = synchronized(lib) {
            val errors: ArrayList<String?> = ArrayList<String?>()
            try {
                // A null from lib.loadInitConfig() is caught below and becomes CODE_I01.
                val pp = lib.loadInitConfig() ?: throw java.lang.Exception("ERROR READING PROPERTIES FILE!")
                M2PPayLibrary.appId = pp.appId
                M2PPayLibrary.appName = pp.appName
                M2PPayLibrary.baseUrl = pp.registryUrl
                M2PPayLibrary.serviceUrl = pp.ppayServiceUrl
                // initialized is set only after the properties are copied. PosteRegistryTask answers
                // CODE_R00 while it is false.
                M2PPayLibrary.initialized = true
                // The two certificate asset paths are set on the shared holder before generateOtp
                // and updateDevice run below.
                var holder = lib.contextHolder

                holder.secondaryCaAsset = "certificates/ga_intermediate.crt"
                holder.caAsset = "certificates/appregistrymobileposteit.cer"

                if (!PaymentDeviceUtils.isPaymentAppInstalled(holder.context)) {
                    errors.add("CODE_P01")
                }

                val keyRepository = KeyStoreHolder(lib.contextHolder.context)
                var isTokenActivated: Boolean

                // A failure reading the stored preferences counts as not activated and so leads to
                // CODE_I02.
                try {
                    val tokenSPM = keyRepository.preferences
                    isTokenActivated =
                        tokenSPM.getBoolean("ACTIVATED", false)
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                    isTokenActivated = false
                }
                if (!isTokenActivated) {
                    return@synchronized "CODE_I02"
                }

                // a stored device hash that no longer matches the current one is sent again
                val tokenOri = keyRepository.loadDeviceData()
                val newHask = PaymentDeviceUtils.collectDeviceData(lib.contextHolder.context)
                // With no stored device data nothing is compared or sent, and the block ends with
                // null.
                if (tokenOri != null) {
                    if (!newHask.equals(tokenOri)) {
                        lib.generateOtp()
                        // The value sent is androidIdHash, then "::", then the device data with
                        // library version, while the value stored on success is the
                        // collectDeviceData result.
                        val info =
                            lib.updateDevice(PaymentDeviceUtils.androidIdHash() + "::" + PaymentDeviceUtils.deviceDataWithLibVersion(lib.contextHolder.context).toString())

                        // When info.resultCode is 0, the new device data is stored so the next start
                        // matches. Otherwise info.errorCode becomes the error code.
                        if (info.resultCode == 0) {
                            keyRepository.saveDeviceData(newHask)
                        } else {
                            return@synchronized info.errorCode
                        }
                    }
                }


                null

            } catch (ex: java.lang.Exception) {
                error = ex.localizedMessage
                "CODE_I01"
            }
        }

        // completionHandler goes only to PosteRegisterConsumer; SilentErrorConsumer receives no
        // handler, so when the request fails, completionHandler is not called from here.
        if (errorCode == "CODE_I02" ) {
            StarQ8Sdk.API().posteRegisterInit(
                "it.q8.app.clubq8",
                this.getString(R.string.app_name),
                "it.galnemex.q8.app",
                "it.galnemex.q8.app.MainActivity",
            ).subscribe(
                PosteRegisterConsumer(this, completionHandler),
                SilentErrorConsumer.instance
            )
            Log.d("posteInit", "error:${errorCode ?: error}")
        } else if (errorCode != null) {
            completionHandler?.invoke(false)
            Log.d("posteInit", "error:${errorCode ?: error}")
            return
        }
        else {
            completionHandler?.invoke(true)
            Log.d("posteInit", "error:${errorCode ?: error}")
        }
    }


    /**
     * Results are forwarded only to an AccessFragment found as the first child of the first
     * fragment in supportFragmentManager; any other fragment does not get them here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val top = supportFragmentManager.fragments[0]
        val fst = top?.childFragmentManager?.fragments?.get(0)
        when (fst) {
            is AccessFragment -> fst.onActivityResult(requestCode, resultCode, data)
            else -> {}
        }
    }

    /**
     * The current destination is the first child of the nav host. super.onBackPressed runs only
     * when that fragment implements IBackPressed and its onBackPressed returns false; a fragment
     * without IBackPressed gets no back navigation from here.
     */
    override fun onBackPressed() {
        val host = this.supportFragmentManager.findFragmentById(R.id.mainNavHostFragment)!!
        val fragment = host.childFragmentManager.fragments[0]
        if (fragment is IBackPressed && !fragment.onBackPressed()) {
            super.onBackPressed()
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // The new intent is stored first, so handleUri, dataString and the PostePay result all
        // come from it.
        intent?.let { setIntent(it) }
        handleUri(this.intent.data)
        // A null intent or null data turns into the text "null", which matches none of the checks
        // below.
        val dataString = intent?.data.toString()
        // Set before the early returns below, so it reflects this intent even when a payment
        // result or a braintree link ends the method.
        isRegistrationLink = dataString.startsWith("starq8mobile://reg")

        intent?.run {
            extras?.run {
                // A POSTEPAY_RESULT extra notifies the current fragment if it implements
                // PostePayListener and ends handling, so no braintree or registration step runs.
                if (containsKey("POSTEPAY_RESULT")) {
                    val top = supportFragmentManager.fragments[0]
                    val fragment = top?.childFragmentManager?.fragments?.get(0)
                    (fragment as? PostePayListener)?.onPostePayResponse()
                    return
                }
            }
        }

        // Links containing braintree are kept as the activity's intent and not handled further
        // here.
        if (intent?.data.toString().contains("braintree")) {
            setIntent(intent)
            return
        }

        if (isRegistrationLink) {
            val activationToken = dataString.replace("starq8mobile://reg/", "")
            showLoader(true)
            // ConfirmEmailConsumer takes the success result and HideLoaderConsumer the error; the
            // request is asynchronous, so the back stack below is popped right away, without
            // waiting for its answer.
            StarQ8Sdk.API()
                .confermaDoiEmail(activationToken)
                .subscribe(ConfirmEmailConsumer(this), HideLoaderConsumer(this))
            val controller =
                Navigation.findNavController(this, R.id.mainNavHostFragment)
            // inclusive is false, so accessFragment stays and every destination above it is
            // removed.
            controller.popBackStack(R.id.accessFragment, false)
        }
    }

    /**
     * Pairs with beginSession in onResume, so each visible stretch of the activity is one
     * analytics session.
     */
    override fun onPause() {
        super.onPause()
        StarQ8SdkAnalytics.Analytics().finishSession()
    }

    override fun onResume() {
        super.onResume()
        StarQ8SdkAnalytics.Analytics().beginSession()

        // The advertising ID lookup is a blocking call, so it runs on the IO dispatcher;
        // GlobalScope is not tied to this activity, so the lookup finishes even after the activity
        // is gone.
        GlobalScope.launch(Dispatchers.IO) {
            var key: String? = null
            try {
                val idInfo = AdvertisingIdClient.getAdvertisingIdInfo(this@MainActivity.applicationContext)
                if (!idInfo.isLimitAdTrackingEnabled) {
                    key = idInfo.id
                } else {
                    MobileCore.log(LoggingMode.DEBUG, "GAIDNotAvailable",
                        "Limit Ad Tracking is enabled by the user, cannot process the advertising identifier")
                }
            } catch (ioException: IOException) {
                MobileCore.log(LoggingMode.DEBUG, "GAIDNotAvailable", "IOException while retrieving the advertising identifier " + ioException.localizedMessage)
            } catch (notAvailableException: GooglePlayServicesNotAvailableException) {
                MobileCore.log(LoggingMode.DEBUG, "GAIDNotAvailable", "GooglePlayServicesNotAvailableException while retrieving the advertising identifier " + notAvailableException.localizedMessage)
            } catch (repairableException: GooglePlayServicesRepairableException) {
                MobileCore.log(LoggingMode.DEBUG, "GAIDNotAvailable", "GooglePlayServicesRepairableException while retrieving the advertising identifier " + repairableException.localizedMessage)
            }
            // Every resume overwrites gaidKey, with null when ad tracking is limited or when one
            // of the three caught exceptions occurs.
            Q8Application.gaidKey = key
        }
    }

    override fun goToAccess() {}

    override fun openOtpModal(otpModalType: OtpModalType, next: () -> Unit) {}

    override fun dismissOtpModal() {}

    /**
     * showLoader(true) creates a dialog only when none is stored; every other call, including a
     * second showLoader(true) while one is shown, dismisses and clears it. An
     * IllegalStateException from show or dismiss is swallowed: if show throws, loaderDialog stays
     * null, and if dismiss throws, it keeps the old dialog.
     */
    override fun showLoader(loading: Boolean) {
        try {
            if (loading && loaderDialog == null) {
                LoaderDialog().run {
                    show(supportFragmentManager, loaderTag)
                    loaderDialog = this
                }
            } else {
                loaderDialog?.dismiss()
                loaderDialog = null
            }
        } catch (e: java.lang.IllegalStateException) { }
    }

    /**
     * Hands the SDK the screens to open when a later answer reports maintenance or a blocked
     * version.
     */
    fun setupMaintenanceClosures() {
        StarQ8Sdk.API().setMaintenanceClosures(MaintenanceModeClosure(this), VersionBlockedClosure(this))
    }

    /**
     * Told by the access screen whether the code being checked is a card code (true) or an
     * e-mail (false).
     */
    fun cardVerification(isCardCode: Boolean) {
        pendingFlag = isCardCode
    }

    /**
     * Returns the scanned code once and clears it, so a second call returns null until scannedCode
     * is set again.
     */
    fun getScannedCode(): String? {
        val result = scannedCode
        scannedCode = null
        return result
    }

}
