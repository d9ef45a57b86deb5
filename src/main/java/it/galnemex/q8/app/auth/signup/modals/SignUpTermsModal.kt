/*
 * Bottom sheet where the user reviews privacy consents before creating the account. On view
 * creation it logs an analytics state event and builds three consent texts, in which given
 * substrings are styled by span providers. It also wires the first-consent checkbox and the
 * create-account button to listeners that hold this modal. The modal owns the consents object and
 * exposes it through a public field. SignUpTermsInterface declares the callback for passing
 * approved consents on, onResume logs Firebase and AppsFlyer events, and onStart restyles the
 * window.
 */
package it.galnemex.q8.app.auth.signup.modals

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf

import com.appsflyer.AppsFlyerLib
import com.binaryfork.spanny.Spanny
import com.google.firebase.analytics.FirebaseAnalytics

import app.auth.signup.listeners.SignUpBoldSpanProviderFive
import app.auth.signup.listeners.SignUpBoldSpanProviderFour
import app.auth.signup.listeners.SignUpBoldSpanProviderOne
import app.auth.signup.listeners.SignUpBoldSpanProviderThree
import app.auth.signup.listeners.SignUpBoldSpanProviderTwo
import app.auth.signup.listeners.SignUpTermsCheckedListener
import app.auth.signup.listeners.SignUpTermsConfirmListener

import it.obtaria.galnemex.analytics.analytics.EventType
import it.obtaria.galnemex.analytics.analytics.StarQ8SdkAnalytics
import it.q8.app.clubq8.R
import it.galnemex.q8.ext.setWithPrivacyAcceptedTerms
import it.galnemex.q8.app.Q8Application
import it.galnemex.q8.app.auth.signup.data_models.SignUpConsents
import it.galnemex.q8.base.RoundedBottomSheetDialogFragment
import it.galnemex.q8.data.storage.Preferences

class SignUpTermsModal : RoundedBottomSheetDialogFragment() {
  /**
   * Created once per fragment instance and not written to any saved state here, so a recreated
   * fragment starts with a fresh SignUpConsents.
   */
  val consents = SignUpConsents()

  fun interface SignUpTermsInterface {
    fun userApprovedConsents(consents: SignUpConsents)
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? = inflater.inflate(R.layout.modal_sign_up_terms, container, false)

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    StarQ8SdkAnalytics.Analytics().logEvent(
      EventType.STATE,
      eventName = "clubq8:registration:privacy-policy",
      params = mapOf(
        "livello1" to "registration",
        "livello2" to "q8pay-activation",
        "pagetype" to "modal-view"
      ) + Preferences.adobeCommonParams
    )
    // findViewById is used without a safe call, so the layout must contain this view, or setting
    // the text throws. findAndSpan styles each occurrence of the given string with a span made by
    // the provider, and a string that does not appear leaves the text unchanged.
    view.findViewById<TextView>(R.id.txtSignUpTermsMarketing).text = Spanny(getString(R.string.privacy_new_marketing))
      .apply {
        this.findAndSpan(
          getString(R.string.privacy_new_marketing_span1),
          SignUpBoldSpanProviderThree.instance
        )
        this.findAndSpan(
          getString(R.string.privacy_new_marketing_span2),
          SignUpBoldSpanProviderFour.instance
        )
      }
    // The profiling text gets a single styled substring, unlike the other two texts, which get two
    // each.
    view.findViewById<TextView>(R.id.txtSignUpTermsProfiling).text = Spanny(getString(R.string.privacy_new_profiling))
      .apply {
        this.findAndSpan(
          getString(R.string.privacy_new_profiling_span),
          SignUpBoldSpanProviderOne.instance
        )
      }
    view.findViewById<TextView>(R.id.txtSignUpTermsThirdParts).text = Spanny(getString(R.string.privacy_third_part))
      .apply {
        this.findAndSpan(
          getString(R.string.privacy_third_part_span1),
          SignUpBoldSpanProviderFive.instance
        )
        this.findAndSpan(
          getString(R.string.privacy_third_part_span2),
          SignUpBoldSpanProviderTwo.instance
        )
      }
    // The checkbox listener gets the modal itself rather than the consents object, so it reaches
    // the consents through the public field.
    view.findViewById<CheckBox>(R.id.cbSignUpTermsFirstConsent)?.apply {
      this.setOnCheckedChangeListener(
        SignUpTermsCheckedListener(
          modal = this@SignUpTermsModal
        )
      )
    }
    view.findViewById<AppCompatButton>(R.id.btnSignUpTermsCreateAccount)?.apply {
      this.setOnClickListener(
        SignUpTermsConfirmListener(
          modal = this@SignUpTermsModal
        )
      )
    }
    // Runs after the listeners are attached and passes this fragment and false to the extension;
    // like the span texts above, it needs the view to exist.
    view.findViewById<TextView>(R.id.txtSignUpTermsFirstConsent).setWithPrivacyAcceptedTerms(this, false)
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

  override fun onResume() {
    super.onResume()
    // Logged on every resume, so coming back to the sheet logs the Firebase and AppsFlyer events
    // again.
    FirebaseAnalytics.getInstance(Q8Application.getInstance()).logEvent(
      "GOAL_LP",
      bundleOf(
        "value" to "ADESIONE CLUB Q8"
      )
    )
    // AppsFlyer receives an empty parameter map, so only the event name is recorded.
    AppsFlyerLib.getInstance().logEvent(getContext(), "af_registration_accetta_termini_condizioni", mapOf<String, Any?>())
  }

  override fun onStart() {
    super.onStart()
    context?.also { context ->
      dialog?.window?.attributes?.dimAmount = 0.0F
      dialog?.window?.setBackgroundDrawable(
        ColorDrawable().apply {
          color = ContextCompat.getColor(context, R.color.cobalt_70)
        }
      )
    }
  }
}
