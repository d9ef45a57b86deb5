/*
 * Drives the sign-up and login entry screen. setUpUI wires the views: the continue button and the
 * keyboard action send the typed ID to the AccessContract.Presenter. The social buttons run a web
 * UI sign-in whose result goes to verificaPresenzaSocial, and the card image opens a modal that
 * chooses a scan flow. The presenter answers through the goTo* methods, each of which navigates
 * with navigateSafe. onCreate offers a biometric prompt when credentials are saved, a successful
 * match logs on with them, and onResume consumes a scanned code left on MainActivity.
 */
package it.galnemex.q8.app.auth.access

import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.os.bundleOf
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.fragment.NavHostFragment
import com.amplifyframework.core.Amplify
import com.appsflyer.AppsFlyerLib
import com.google.firebase.analytics.FirebaseAnalytics
import app.auth.access.listeners.AccessEditorActionListener
import app.auth.access.listeners.AccessErrorToastRunnable
import app.auth.access.listeners.AccessErrorToastRunnableCopy
import app.auth.access.listeners.AccessGenericErrorConsumer
import app.auth.access.listeners.AccessLoginResponseConsumer
import app.auth.access.listeners.AccessPrivacyLinkClickListener
import app.auth.access.listeners.AccessTermsLinkClickListener
import it.obtaria.galnemex.StarQ8Sdk
import it.obtaria.galnemex.analytics.analytics.EventType
import it.obtaria.galnemex.analytics.analytics.StarQ8SdkAnalytics
import it.obtaria.galnemex.analytics.cognito.AuthenticationSocialProvider
import it.q8.app.clubq8.R
import it.galnemex.q8.app.MainActivity
import it.galnemex.q8.app.Q8Application
import it.galnemex.q8.app.auth.signup.code_scanner.ScannerSection
import it.galnemex.q8.app.auth.signup.code_scanner.ScannerType
import it.galnemex.q8.app.auth.signup.data_models.CardData
import it.galnemex.q8.base.BaseContract
import it.galnemex.q8.base.BaseFragment
import it.galnemex.q8.data.storage.Preferences
import it.galnemex.q8.ext.Debouncer
import it.galnemex.q8.ext.getTextString
import it.galnemex.q8.ext.makeLinks
import it.galnemex.q8.ext.navigateSafe
import it.galnemex.q8.ext.setOnDebouncedClickListener
import it.galnemex.q8.utils.biometric.BiometricCallback
import it.galnemex.q8.utils.biometric.BiometricManager

class AccessFragment : BaseFragment(), AccessContract.View, BiometricCallback {
    
    /**
     * The continue, social and card listeners all receive this one Debouncer instance, so they
     * share whatever state it keeps; the assistance icon uses the overload without one.
     */
    val debouncer: Debouncer =
        Debouncer()

    /**
     * The casts to AccessContract.Presenter throughout this class hold only because this returns
     * that type.
     */
    override fun createPresenter(): BaseContract.BasePresenter<*> {
        return AccessContract.Presenter()
    }

    override fun getLayoutId(): Int = R.layout.fragment_access

    override var statusBarColor: BaseFragment.StatusBarColor = BaseFragment.StatusBarColor.LIGHT

    override fun setUpUI() {
        // These lookups use view?., so a null lookup leaves that control unwired, while the
        // requireView lookups further down throw instead.
        view?.findViewById<AppCompatButton>(R.id.btnAuthContinue)?.let {
            // The callback passed to continuePressed is a bound reference to
            // MainActivity.cardVerification, or null when the host is another activity.
            it.setOnDebouncedClickListener(debouncer) {
                // The goal event is logged on every accepted tap, whether or not the presenter
                // then accepts the typed input.
                FirebaseAnalytics.getInstance(Q8Application.instance)
                    .logEvent("GOAL_LP", bundleOf("value" to "SIGNUP-LOGIN-CONTINUA"))
                (presenter as AccessContract.Presenter).continuePressed(
                    requireView().findViewById<AppCompatEditText>(R.id.tieAuthId).getTextString(),
                    (activity as? MainActivity)?.let { mainActivity -> mainActivity::cardVerification }
                )
            }
        }

        view?.findViewById<AppCompatButton>(R.id.btnAuthFacebook)?.let {
            it.setOnDebouncedClickListener(debouncer) {
                // The loader is shown before the sign-in starts and both callbacks hide it, so it
                // is cleared whether the sign-in succeeds or fails.
                showLoader(true)

                StarQ8SdkAnalytics.Analytics().signInWithSocialWebUI(
                    requireActivity(),
                    AuthenticationSocialProvider.FACEBOOK,
                    {
                        showLoader(false)
                        (presenter as AccessContract.Presenter).verificaPresenzaSocial(it)
                    },
                    {
                        // The failure is posted with runOnUiThread so the toast is shown from the
                        // main thread; with a host that is not a MainActivity the error is dropped
                        // silently.
                        showLoader(false)
                        (activity as? MainActivity)?.runOnUiThread(
                            AccessErrorToastRunnable(this@AccessFragment, it)
                        )
                    }
                )
            }
        }

        view?.findViewById<AppCompatButton>(R.id.btnAuthGoogle)?.let {
            it.setOnDebouncedClickListener(debouncer) {
                showLoader(true)

                StarQ8SdkAnalytics.Analytics().signInWithSocialWebUI(
                    requireActivity(),
                    AuthenticationSocialProvider.GOOGLE,
                    {
                        // Same flow as the Facebook button, except that errors are shown through
                        // AccessErrorToastRunnableCopy.
                        showLoader(false)
                        (presenter as AccessContract.Presenter).verificaPresenzaSocial(it)
                    },
                    {
                        showLoader(false)
                        (activity as? MainActivity)?.runOnUiThread(
                            AccessErrorToastRunnableCopy(this@AccessFragment, it)
                        )
                    }
                )
            }
        }

        view?.findViewById<ImageView>(R.id.ivAuthCard)?.let {
            it.setOnDebouncedClickListener(debouncer) {
                FirebaseAnalytics.getInstance(Q8Application.instance)
                    .logEvent("GOAL_LP", bundleOf("value" to "SIGNUP-LOGIN-ACCEDI-CARTA"))
                // The fixed keys are added first and the common params after, so a common param
                // with the same key wins: if it holds pagetype to X, X replaces account.
                StarQ8SdkAnalytics.Analytics().logEvent(
                    EventType.ACTION,
                    screen = "login:frame-your-code",
                    params = HashMap<String, String>().apply {
                        putAll(mapOf("livello1" to "account", "pagetype" to "account"))
                        putAll(Preferences.getAdobeCommonParams())
                    }
                )

                // show() commits a fragment transaction that runs later, so the listener assigned
                // right after it is in place before the user can choose.
                ModalAccessScannerSelect().apply {
                    show(this@AccessFragment.parentFragmentManager, "modal access scanner select")
                    listener = object : IModalAccessScannerSelect {
                        override fun onScannerSelected(type: ScannerType) {
                            // CARD leads to SCAN_CARD and any other type to SCAN_SIGNUP;
                            // navigation goes through the presenter's view, so if that is null
                            // nothing navigates, but the modal is dismissed either way.
                            if (type == ScannerType.CARD) {
                                (this@AccessFragment.presenter as AccessContract.Presenter).view
                                    ?.goToScan(ScannerSection.SCAN_CARD)
                                dismiss()
                            } else {
                                (this@AccessFragment.presenter as AccessContract.Presenter).view
                                    ?.goToScan(ScannerSection.SCAN_SIGNUP)
                                dismiss()
                            }
                        }
                    }
                }
            }
        }

        // Keyboard editor actions on the ID field are handled by AccessEditorActionListener, which
        // receives this fragment.
        view?.findViewById<AppCompatEditText>(R.id.tieAuthId)?.setOnEditorActionListener(
            AccessEditorActionListener(this)
        )

        requireView().findViewById<AppCompatImageView>(R.id.ivAssistance)
            .setOnDebouncedClickListener {
                NavHostFragment.findNavController(this@AccessFragment)
                    .navigateSafe(ActionOnlyNavDirections(R.id.action_global_assistance))
            }

        val txtTerms = requireView().findViewById<AppCompatTextView>(R.id.txtTerms)

        // The two link labels are formatted into the terms template, and makeLinks then searches
        // for those same strings to attach the listeners, so each label must appear verbatim in
        // the formatted text.
        txtTerms.text = getString(
            R.string.auth_access_terms,
            getString(R.string.auth_access_terms_tos),
            getString(R.string.auth_access_terms_privacy)
        )

        txtTerms.makeLinks(
            getString(R.string.auth_access_terms_tos) to AccessTermsLinkClickListener(this),
            getString(R.string.auth_access_terms_privacy) to AccessPrivacyLinkClickListener(this)
        )

        // The version label is filled by formatting a literal version string into
        // access_app_version.
        requireView().findViewById<AppCompatTextView>(R.id.txtAppVersion).setText(
            getString(
                R.string.access_app_version,
                "1.36.7"
            )
        )
    }

    override fun goToSignUp(email: String) {
        // The goTo* methods are called by the presenter; each one navigates from this fragment's
        // nav controller through navigateSafe.
        NavHostFragment.findNavController(this).navigateSafe(
            AccessFragmentDirections.actionAccessToSignUpWizard(email)
        )
    }

    override fun goToSignUpFromSocial(
        token: String,
        socialEmail: String?,
        name: String?,
        surname: String?,
        isSocial: Boolean
    ) {
        // A missing social email becomes an empty string, while a null name or surname is passed
        // on as null.
        NavHostFragment.findNavController(this).navigateSafe(
            AccessFragmentDirections.actionAccessToSignUpWizard(
                email = socialEmail ?: "",
                name = name,
                surname = surname,
                isSocial = isSocial,
                socialToken = token
            )
        )
    }

    override fun goToSignIn(cardId: String?) {
        // This screen always passes null as the second sign-in argument.
        NavHostFragment.findNavController(this).navigateSafe(
            AccessFragmentDirections.actionAccessToSignIn(cardId, null)
        )
    }

    override fun goToScan(scannerSection: ScannerSection) {
        NavHostFragment.findNavController(this)
            .navigateSafe(AccessFragmentDirections.actionAccessToScanner(scannerSection))
    }

    override fun goToInsertPhone(cardData: CardData) {
        NavHostFragment.findNavController(this)
            .navigateSafe(AccessFragmentDirections.actionAccessToInsertPhone(cardData))
    }

    override fun goToNewPrivacyAcceptance() {
        NavHostFragment.findNavController(this)
            .navigateSafe(R.id.action_access_to_latest_privacy)
    }

    override fun goToConfirmEmail(email: String) {
        NavHostFragment.findNavController(this)
            .navigateSafe(AccessFragmentDirections.actionAccessToConfirmEmail(email))
    }

    override fun goToHome() {
        if (Preferences.getSavedCredentials() != null) {
        }

        NavHostFragment.findNavController(this)
            .navigateSafe(R.id.action_access_to_main)
    }

    override fun goToWeb(link: String) {
        // Delegates to the base fragment's link handling.
        goToLink(link)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // ADJUST_PAN makes the window pan to keep the focused field visible, instead of resizing
        // the layout when the keyboard opens.
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)

        // This state event fires once per fragment instance, since onCreate does not run again
        // when only the view is recreated.
        StarQ8SdkAnalytics.Analytics().logEvent(
            EventType.STATE,
            "clubq8_app_login",
            screen = "clubq8:login",
            params = HashMap<String, String>().apply {
                putAll(mapOf(
                    "livello1" to "account",
                    "pagetype" to "account"
                ))
                putAll(Preferences.getAdobeCommonParams())
            }
        )

        // The prompt appears only when saved credentials exist, and its outcome comes back through
        // this fragment's BiometricCallback methods.
        if (Preferences.getSavedCredentials() != null) {
            BiometricManager.BiometricBuilder(activity).apply {
                setTitle("Entra")
                setSubtitle("Utilizza la tua impronta digitale per accedere")
                setDescription("")
                setNegativeButtonText("Annulla")
            }.build().authenticate(this@AccessFragment)
        }
    }

    /**
     * This method is called when biometric authentication is successful.
     */
    override fun onAuthenticationSuccessful() {
        // The saved credentials are read again on success and destructured as mail and pin; if
        // they are gone by then, nothing happens.
        Preferences.getSavedCredentials()?.let { (mail, pin) ->
            with((presenter as AccessContract.Presenter)) {
                view?.showLoader(true)
                StarQ8Sdk.API().logon(mail, pin)
                    .subscribe(
                        AccessLoginResponseConsumer(this),
                        AccessGenericErrorConsumer(this)
                    )
            }
        }
    }

    /**
     * The other biometric outcomes take no action and leave the screen as it is for manual entry.
     */
    override fun onAuthenticationFailed() {}

    override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {}

    override fun onAuthenticationHelp(helpCode: Int, helpString: CharSequence) {}

    override fun onAuthenticationCancelled() {}


    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        // Other request codes reach only the superclass handler.
        super.onActivityResult(requestCode, resultCode, intent)

        // request code of the Amplify web UI sign-in
        if (requestCode == 49281) {
            Amplify.Auth.handleWebUISignInResponse(intent)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        (activity as? MainActivity)?.let {
            // The flag is cleared before logging, so a registration link produces this event once,
            // on the first resume after it is set.
            if (it.isRegistrationLink) {
                it.isRegistrationLink = false
                StarQ8SdkAnalytics.Analytics().logEvent(
                    EventType.ACTION,
                    screen = "registration-doubleoptin-ok",
                    params = HashMap<String, String>().apply {
                        putAll(mapOf(
                            "livello1" to "account",
                            "pagetype" to "account",
                            "registration-doubleoptin-ok" to "1",
                            "registration-method" to "email"
                        ))
                        // Each consent flag is read with a default of false and sent as the string
                        // true or false.
                        putAll(mapOf(
                            "privacy-promo" to with(Preferences.prefs) {
                                getBoolean("KEY_SIGNUP_PROMO", false).toString()
                            },
                            "privacy-targeting" to with(Preferences.prefs) {
                                getBoolean("KEY_SIGNUP_TARGETING", false).toString()
                            },
                            "privacy-thirdparty-share" to with(Preferences.prefs) {
                                getBoolean("KEY_SIGNUP_THIRD_PART", false).toString()
                            }
                        ))
                        putAll(Preferences.getAdobeCommonParams())
                    }
                )
            }
        }

        (activity as? MainActivity)?.getScannedCode()?.let {
            // Blank codes are skipped. Reading the code clears it, so it is checked once.
            if (it.isNotBlank()) {
                (presenter as AccessContract.Presenter).verifyCardCode(
                    it,
                    (activity as? MainActivity)?.let { mainActivity -> mainActivity::cardVerification }
                )
            }
        }

        // GOAL LANDING PAGE
        FirebaseAnalytics.getInstance(Q8Application.instance)
            .logEvent("GOAL_LP", bundleOf("value" to "SIGNUP-LOGIN"))

        // APPSFLYER
        AppsFlyerLib.getInstance().logEvent(context, "af_subscribe", emptyMap())
    }
}
