/*
 * Confirm handler for SignUpTermsModal that logs two analytics events, copies one checkbox and
 * three switches into the modal's consents, persists the three switch choices, hands consents to
 * the parent fragment and dismisses.
 */
package app.auth.signup.listeners

import android.view.View
import android.widget.CheckBox
import android.widget.Switch
import androidx.core.os.bundleOf
import com.google.firebase.analytics.FirebaseAnalytics
import it.obtaria.galnemex.analytics.analytics.EventType
import it.obtaria.galnemex.analytics.analytics.StarQ8SdkAnalytics
import it.q8.app.clubq8.R
import it.galnemex.q8.app.Q8Application
import it.galnemex.q8.app.auth.signup.modals.SignUpTermsModal
import it.galnemex.q8.data.storage.Preferences

class SignUpTermsConfirmListener(private val modal: SignUpTermsModal) : View.OnClickListener {

    override fun onClick(v: View?) {

        /*Tracking*/
        val consent = "ok"
        // Logged on every click with a fixed label, before any consent is read.
        FirebaseAnalytics.getInstance(Q8Application.getInstance()).logEvent(
            "GOAL_LP",
            bundleOf(Pair("value", "ADESIONE CLUB SAMPLE-CREA-ACCOUNT"))
        )

        // Always sends the constant "ok", whichever boxes are ticked.
        mapOf(
            Pair("registrazione_3_consensi", consent)
        ).let {
            StarQ8SdkAnalytics.Analytics().logEvent(
                EventType.ACTION, "clubq8_app_registrazione", it
            )
        }

        // requireView throws if the modal has no view, so these reads need the modal to still be
        // shown.
        modal.consents.first = modal.requireView().findViewById<CheckBox>(R.id.cbSignUpTermsFirstConsent).isChecked
        modal.consents.marketing = modal.requireView().findViewById<Switch>(R.id.swSignUpTermsMarketing).isChecked
        modal.consents.profiling = modal.requireView().findViewById<Switch>(R.id.swSignUpTermsProfiling).isChecked
        modal.consents.thirdParties = modal.requireView().findViewById<Switch>(R.id.swSignUpTermsThirdParts).isChecked

        // Only the marketing, profiling and third-party choices are stored; the first consent
        // reaches only the parent through consents.
        Preferences.instance.saveConsentChoice(
            promo = modal.consents.marketing,
            targeting = modal.consents.profiling,
            thirdParty = modal.consents.thirdParties
        )
        // If the parent lacks SignUpTermsInterface, the consents are not delivered, but the modal
        // is still dismissed.
        val parent = modal.parentFragment
        (parent as? SignUpTermsModal.SignUpTermsInterface)?.userApprovedConsents(modal.consents)
        modal.dismiss()
    }
}
