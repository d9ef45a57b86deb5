/*
 * Handles an email confirmation response: any result other than "KO" logs a goal event to
 * Firebase, a registration event to AppsFlyer and an ok event to the analytics SDK, then shows a
 * green confirmation toast, while "KO" logs only the error code. The loader is hidden in both
 * cases, after the logging.
 */
package app.handlers

import android.os.Bundle
import androidx.core.os.bundleOf
import com.appsflyer.AppsFlyerLib
import com.google.firebase.analytics.FirebaseAnalytics
import io.reactivex.functions.Consumer
import it.obtaria.galnemex.analytics.analytics.EventType
import it.obtaria.galnemex.analytics.analytics.StarQ8SdkAnalytics
import it.obtaria.galnemex.api.model.auth.ClientResponse
import it.q8.app.clubq8.R
import it.galnemex.q8.app.MainActivity
import it.galnemex.q8.app.Q8Application

class ConfirmEmailConsumer(private val activity: MainActivity) : Consumer<Any> {

    override fun accept(response: Any) {
        // A value of any other type throws here, before the loader is hidden, so it stays shown.
        val clientResponse = response as ClientResponse
        // A null result does not equal "KO", so it takes the success branch.
        if (clientResponse.result != "KO") {
            val bundle: Bundle = bundleOf(
                "value" to "EMAIL CONFERMATA",
            )
            FirebaseAnalytics.getInstance(Q8Application.getInstance()).logEvent("GOAL_LP", bundle)
            AppsFlyerLib.getInstance().logEvent(
                activity.applicationContext, "af_complete_registration", mapOf()
            )
            StarQ8SdkAnalytics.Analytics().logEvent(
                EventType.ACTION,
                "clubq8_app_doimail",
                mapOf("conferma_doimail" to "ok")
            )
            activity.showGreenToast(activity.getString(R.string.auth_account_confirmed))
        } else {
            StarQ8SdkAnalytics.Analytics().logEvent(
                EventType.ACTION,
                "clubq8_app_doimail",
                mapOf("doimail_errore" to (clientResponse.errorCode ?: ""))
            )
        }
        activity.showLoader(false)
    }

}
