/*
 * Handles the response to a privacy edit. On "OK" it logs an analytics action with the three
 * chosen consents, shows a confirmation toast and reloads the client record through the SDK. The
 * reload chains PrivacyResponseConsumer for success and PrivacyPopBackConsumer for errors. On any
 * other result it shows a generic error and hides the loader.
 */
package app.privacy

import io.reactivex.functions.Consumer
import it.obtaria.galnemex.StarQ8Sdk
import it.obtaria.galnemex.analytics.analytics.EventType
import it.obtaria.galnemex.analytics.analytics.StarQ8SdkAnalytics
import it.obtaria.galnemex.api.model.other.PrivacyWrapperResponse
import it.q8.app.clubq8.R
import it.galnemex.q8.app.Q8Application
import it.galnemex.q8.app.main.other.privacy.PrivacyContract
import it.galnemex.q8.data.storage.Preferences
import java.util.HashMap

internal class PrivacySaveConsumer(
    private val presenter: PrivacyContract.Presenter,
    private val callbackOk: () -> Unit,
    private val promoEnabled: Boolean,
    private val targetingEnabled: Boolean,
    private val thirdPartyEnabled: Boolean): Consumer<Any> {
    override fun accept(o: Any) {
        o as PrivacyWrapperResponse
        if (o.result == "OK") {
            val analyticsViewEvent = StarQ8SdkAnalytics.Analytics()
            val pageName = "privacy-settings"
            val eventType = EventType.ACTION
            val ContextData = HashMap<String, String>()
            // Each consent is encoded as "1" when enabled and "2" when disabled. For example,
            // promo on, targeting off and third party on give "1", "2" and "1".
            ContextData.putAll(mapOf(
                "privacy-changed" to "1",
                "privacy-promo" to if (promoEnabled) "1" else "2",
                "privacy-targeting" to if (targetingEnabled) "1" else "2",
                "privacy-thirdparty-share" to if (thirdPartyEnabled) "1" else "2"
            ))
            // The common params are added after the privacy keys, so a common param with the same
            // key replaces that value.
            ContextData.putAll(Preferences.getAdobeCommonParams())
            analyticsViewEvent.logEvent(eventType, null, null, pageName, ContextData)

            presenter.view?.showGreenToast(Q8Application.resources.getString(R.string.privacy_green_toast))
            // editPrivacy's loader stays up; a second showLoader(true) would dismiss it (MainActivity).
            // Reloads the client record; its consumer saves it and repopulates the UI.
            StarQ8Sdk.API().ricaricaAnagrafica().doFinally { presenter.view?.showLoader(false) }.subscribe(
                PrivacyResponseConsumer(
                    presenter,
                    callbackOk
                ),
                PrivacyPopBackConsumer(
                    presenter
                )
            )
        }
        else {
            presenter.view?.showGenericError()
            presenter.view?.showLoader(false)
        }
    }
}
