/*
 * Runs the sign-up wizard step where the user enters a phone number and, if they have one, a
 * scanned code. setUpUi sets the greeting from the SIGN_UP_NAME argument and connects the scan and
 * continue buttons to outside listeners. It also copies each edit of the phone field into the
 * presenter's signUpData and turns the continue button on or off through enableButton. onResume
 * fills the code field from MainActivity.scannedCode and logs analytics, and onViewCreated logs a
 * page-state event. stepCompleted passes the collected data up to the parent
 * SignUpWizardController.
 */
package it.galnemex.q8.app.auth.signup.wizard.sign_up_phone

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.core.os.bundleOf
import com.appsflyer.AppsFlyerLib
import com.google.firebase.analytics.FirebaseAnalytics
import app.auth.signup.phone.listeners.SignUpPhoneScannerClickListener
import app.auth.signup.phone.listeners.SignUpPhoneSubmitClickListener
import it.obtaria.galnemex.analytics.analytics.EventType
import it.obtaria.galnemex.analytics.analytics.StarQ8SdkAnalytics
import it.q8.app.clubq8.R
import it.galnemex.q8.ext.lowerAndCapitalized
import it.galnemex.q8.app.MainActivity
import it.galnemex.q8.app.Q8Application
import it.galnemex.q8.app.auth.signup.data_models.SignUpClubData
import it.galnemex.q8.app.auth.signup.wizard.SignUpWizardController
import it.galnemex.q8.base.BaseContract
import it.galnemex.q8.base.BaseFragment
import it.galnemex.q8.data.storage.Preferences
import kotlinx.android.synthetic.main.fragment_sign_up_phone.*

class SignUpPhoneFragment : BaseFragment(), SignUpPhoneContract.View {
    override fun getLayoutId(): Int = R.layout.fragment_sign_up_phone

    // The text watcher below casts the presenter to SignUpPhoneContract.Presenter, so returning a
    // different presenter type here would make that cast throw at runtime.
    override fun createPresenter(): BaseContract.BasePresenter<*> = SignUpPhoneContract.Presenter()

    override val statusBarColor = StatusBarColor.LIGHT

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()

        // Prefill the code field with a code scanned from the main activity
        activity?.let {
            (it as? MainActivity)?.scannedCode?.takeUnless { it.isBlank() }
                ?.let { tieSignUpStepTwoCode.setText(it.toUpperCase()) }
        }
        // These two events are logged on every resume, not only the first time the fragment is
        // shown.
        FirebaseAnalytics.getInstance(Q8Application.instance).logEvent("GOAL_LP", bundleOf("value" to "ATTIVA ACME PAY"))
        AppsFlyerLib.getInstance().logEvent(context, "af_registration_CF_cellulare", emptyMap())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The common params are added after the two fixed keys, so if
        // Preferences.adobeCommonParams also holds "livello1" or "pagetype", its value replaces
        // the one set here.
        StarQ8SdkAnalytics.Analytics().logEvent(EventType.STATE, adobeCustomParams = hashMapOf<String, String>().apply {
            putAll(mapOf("livello1" to "account", "pagetype" to "account"))
            putAll(Preferences.adobeCommonParams)
        }, adobePageName = "clubacme:registration:insert-phone-number")
    }

    override fun setUpUi() {
        // The greeting changes only when the key is present and its value is not blank; otherwise
        // the label keeps its text from the layout.
        arguments?.takeIf {
            it.containsKey("SIGN_UP_NAME")
        }?.run {
            getString("SIGN_UP_NAME")?.takeUnless(String::isBlank)?.let {
                txtSignUpStepTwoLabel?.text =
                    getString(R.string.auth_signup_step_two_welcome, it).lowerAndCapitalized()
            }
        }
        imgSignUpStepTwoScan?.setOnClickListener(SignUpPhoneScannerClickListener(this))

        btnSignUpContinue?.setOnClickListener(
            SignUpPhoneSubmitClickListener(
                this
            )
        )

        tieSignUpStepTwoPhone?.addTextChangedListener(object :
            TextWatcher {
            override fun afterTextChanged(s: Editable?) = Unit

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) =
                Unit

            // Stores the typed phone and enables continuing only when it is not blank
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // A null s leaves the previously stored phone as it was but still re-checks the
                // button. Typing "   " stores the spaces and disables continue, because isNotBlank
                // is false.
                with(presenter as SignUpPhoneContract.Presenter) {
                    s?.run {
                        signUpData.phone = toString()
                    }
                    view?.enableButton(signUpData.phone.isNotBlank())
                }

            }

        })
    }

    override fun enableButton(enable: Boolean) {
        // Alpha and isEnabled are always changed together, so a half-transparent button (0.5) is
        // always a disabled one.
        if (enable) {
            btnSignUpContinue?.run {
                alpha = 1f
                isEnabled = true
            }
        } else {
            btnSignUpContinue?.run {
                alpha = .5f
                isEnabled = false
            }
        }
    }

    override fun stepCompleted(data: SignUpClubData) {
        // The data is passed on only while the fragment is attached (context is not null) and its
        // parent is a SignUpWizardController; in any other case the call does nothing.
        context?.let {
            (parentFragment as? SignUpWizardController)?.stepSocialPhoneCompleted(data)
        }
    }
}
