/*
 * Runs the name-and-surname step of the sign-up wizard, with a SignUpNameContract.Presenter
 * holding the entered values in its q8Data. Each edit to the name or surname field is copied into
 * q8Data, and then updateButtonState is called; enableButton shows the outcome on the continue
 * button. The continue button and the terms checkbox are handled by listener classes that receive
 * this fragment. stepCompleted passes the finished SignUpQ8Data to the parent wizard controller.
 * Analytics events are sent when the view is created and each time the fragment resumes.
 */
package it.galnemex.q8.app.auth.signup.wizard.sign_up_name

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import androidx.core.os.bundleOf

import com.appsflyer.AppsFlyerLib
import com.google.firebase.analytics.FirebaseAnalytics

import it.obtaria.galnemex.analytics.analytics.EventType
import it.obtaria.galnemex.analytics.analytics.StarQ8SdkAnalytics
import it.q8.app.clubq8.R
import it.galnemex.q8.ext.setWithPrivacyAcceptedTerms
import it.galnemex.q8.app.Q8Application
import it.galnemex.q8.app.auth.signup.data_models.SignUpQ8Data
import it.galnemex.q8.app.auth.signup.modals.ConfirmEmailModal
import it.galnemex.q8.app.auth.signup.wizard.SignUpWizardController
import it.galnemex.q8.base.BaseContract
import it.galnemex.q8.base.BaseFragment
import it.galnemex.q8.data.storage.Preferences
import app.auth.signup.name.listeners.SignUpNameSubmitClickListener
import app.auth.signup.name.listeners.SignUpNameTermsListener

import kotlinx.android.synthetic.main.fragment_sign_up_name.*

import java.util.HashMap

class SignUpNameFragment : BaseFragment(), SignUpNameContract.View, ConfirmEmailModal.ConfirmEmailInterface {

    companion object {

        const val INITIAL_VALUE = 0

    }

    override val statusBarColor: BaseFragment.StatusBarColor = BaseFragment.StatusBarColor.LIGHT

    override fun getLayoutId(): Int = R.layout.fragment_sign_up_name

    override fun createPresenter(): BaseContract.BasePresenter<*> = SignUpNameContract.Presenter()

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // onResume runs every time the fragment comes back to the foreground, so these two events
        // are logged again on each return, not once per sign-up.
        FirebaseAnalytics.getInstance(Q8Application.getInstance())
            .logEvent("GOAL_LP", bundleOf("value" to "REGISTRATI"))

        AppsFlyerLib.getInstance().logEvent(
            context,
            "af_registration_nome_password",
            emptyMap(),
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (presenter as SignUpNameContract.Presenter).setBundle(arguments)
        val properties = HashMap<String, String>()
        properties.putAll(mapOf(
            "livello1" to "account",
            "pagetype" to "account"
        ))
        // Common parameters are added after the two fixed keys, so a common parameter named
        // livello1 or pagetype replaces the fixed value.
        properties.putAll(Preferences.getAdobeCommonParams())
        StarQ8SdkAnalytics.Analytics().logEvent(
            EventType.STATE,
            "clubq8_app_registrazione",
            pageName = "clubq8:registration:insert-personal-data", properties = properties
        )
    }

    override fun setUpUI() {
        txtSignUpStepOneTerms.setWithPrivacyAcceptedTerms(this, true)

        btnSignUpContinue?.let { it.setOnClickListener(SignUpNameSubmitClickListener(this)) }

        tieSignUpStepOneName?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { /*no-op*/ }
            override fun afterTextChanged(s: Editable?) { /*no-op*/ }
            // This fires on every change to the text, including setText calls made by code. A null
            // CharSequence leaves q8Data.name as it was, but the button state is still
            // re-evaluated.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val presenter = presenter as SignUpNameContract.Presenter
                s?.toString()?.let {
                    presenter.q8Data.name = it
                }
                presenter.updateButtonState()
            }
        })

        tieSignUpStepOneSurname?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { /*no-op*/ }
            override fun afterTextChanged(s: Editable?) { /*no-op*/ }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val presenter = presenter as SignUpNameContract.Presenter
                s?.toString()?.let {
                    presenter.q8Data.surname = it
                }
                presenter.updateButtonState()
            }
        })

        cbSignUpStepOneTerms?.setOnCheckedChangeListener(SignUpNameTermsListener(this))
    }

    /**
     * The cast is a safe cast, so the finished data is dropped if this fragment is not nested
     * inside a SignUpWizardController.
     */
    override fun stepCompleted(q8Data: SignUpQ8Data) {
        (parentFragment as? SignUpWizardController)?.stepSocialNameCompleted(q8Data)
    }

    /**
     * A disabled button is both non-clickable and drawn at half opacity, so the two states can be
     * told apart visually.
     */
    override fun enableButton(enable: Boolean) {
        if (enable) btnSignUpContinue?.let {
            it.alpha = 1f
            it.isEnabled = true
        }
        else btnSignUpContinue?.let {
            it.alpha = 0.5f
            it.isEnabled = false
        }
    }

    override fun emailConfirmed(confirmed: Boolean) {
    }

}
