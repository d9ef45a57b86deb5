/*
 * Runs the sign-up step that collects name, surname and a code, with a
 * SignUpNameCodeContract.Presenter holding them in q8Data. Three text watchers copy each edit into
 * q8Data, storing the code in upper case, and then call updateButtonState; enableButton shows the
 * outcome on the continue button. Name and surname can be prefilled from the fragment arguments. A
 * code returned by MainActivity.getScannedCode is put into the code field on every resume. When
 * the step finishes, stepCompleted wraps the code in a FiscalCodeParser and hands it, with the
 * data, to the parent wizard.
 */
package it.galnemex.q8.app.auth.signup.wizard.sign_up_name_code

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
import it.galnemex.q8.ext.lowerAndCapitalized
import it.galnemex.q8.app.MainActivity
import it.galnemex.q8.app.Q8Application
import it.galnemex.q8.app.auth.signup.data_models.FiscalCodeParser
import it.galnemex.q8.app.auth.signup.data_models.SignUpQ8Data
import it.galnemex.q8.app.auth.signup.wizard.SignUpWizardController
import it.galnemex.q8.base.BaseContract
import it.galnemex.q8.base.BaseFragment
import it.galnemex.q8.data.storage.Preferences
import app.auth.signup.namecode.listeners.SignUpNameCodeScannerClickListener
import app.auth.signup.namecode.listeners.SignUpNameCodeSubmitClickListener

import kotlinx.android.synthetic.main.fragment_sign_up_name_code.*

import java.util.HashMap

class SignUpNameCodeFragment : BaseFragment(), SignUpNameCodeContract.View {

    companion object {

        const val INITIAL_VALUE = 0

    }

    override val statusBarColor: BaseFragment.StatusBarColor = BaseFragment.StatusBarColor.LIGHT

    override fun getLayoutId(): Int = R.layout.fragment_sign_up_name_code

    override fun createPresenter(): BaseContract.BasePresenter<*> = SignUpNameCodeContract.Presenter()

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()

        (activity as? MainActivity)?.getScannedCode()?.takeIf { it.isNotBlank() }?.let {
            // Only a non-blank scanned code is applied, and it is upper-cased first. Because
            // setText goes through the field's TextWatcher like typing does, q8Data.code and the
            // button state are refreshed as well.
            tieSignUpStepTwoCode.setText(it.toUpperCase())
        }
        FirebaseAnalytics.getInstance(Q8Application.getInstance())
            .logEvent("GOAL_LP", bundleOf("value" to "ATTIVA Q8 PAY"))

        AppsFlyerLib.getInstance().logEvent(
            context,
            "af_registration_CF_cellulare",
            emptyMap(),
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (presenter as SignUpNameCodeContract.Presenter).setBundle(arguments)

        val properties = HashMap<String, String>()
        properties.putAll(mapOf(
            "livello1" to "account",
            "pagetype" to "account"
        ))
        // The common parameters are merged last, so they win over the fixed livello1 and pagetype
        // values if the keys clash.
        properties.putAll(Preferences.getAdobeCommonParams())
        StarQ8SdkAnalytics.Analytics().logEvent(
            EventType.STATE,
            "clubq8_app_registrazione",
            pageName = "clubq8:registration:insert-personal-data", properties = properties
        )
    }

    override fun setUpUi() {
        imgSignUpStepTwoScan?.let { it.setOnClickListener(SignUpNameCodeScannerClickListener(this)) }

        btnSignUpContinue?.let { it.setOnClickListener(SignUpNameCodeSubmitClickListener(this)) }

        tieSignUpStepOneName?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable?) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val presenter = presenter as SignUpNameCodeContract.Presenter
                s?.toString()?.let {
                    presenter.q8Data.name = it
                }
                presenter.updateButtonState()
            }
        })

        tieSignUpStepOneSurname?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable?) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val presenter = presenter as SignUpNameCodeContract.Presenter
                s?.toString()?.let {
                    presenter.q8Data.surname = it
                }
                presenter.updateButtonState()
            }
        })

        tieSignUpStepTwoCode?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable?) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val presenter = presenter as SignUpNameCodeContract.Presenter
                s?.toString()?.let {
                    // Only the stored value is upper-cased, so typing "abc" leaves the field
                    // showing "abc" while q8Data.code holds "ABC".
                    presenter.q8Data.code = it.toUpperCase()
                }
                presenter.updateButtonState()
            }
        })

        // The name field is prefilled only when the argument exists and is not blank, so a missing
        // or blank value leaves both the welcome label and the field unchanged.
        // lowerAndCapitalized is applied to the whole formatted welcome string, not only to the
        // name. setText fires the name watcher, so q8Data.name is filled without the user typing.
        if (arguments?.containsKey("SIGN_UP_NAME") == true) {
            arguments?.getString("SIGN_UP_NAME")?.takeIf { it.isNotBlank() }?.let {
                txtSignUpStepOneLabel?.text = getString(R.string.auth_signup_step_two_welcome, it).lowerAndCapitalized()
                tieSignUpStepOneName.setText(it)
            }
        }
        // Works the same way as the name prefill but touches only the surname field. Its watcher
        // copies the value into q8Data.surname.
        if (arguments?.containsKey("SIGN_UP_LASTNAME") == true) {
            arguments?.getString("SIGN_UP_LASTNAME")?.takeIf { it.isNotBlank() }?.let {
                tieSignUpStepOneSurname.setText(it)
            }
        }
    }

    /**
     * A Context is needed to build the FiscalCodeParser. If the fragment is detached and context
     * is null, nothing is forwarded to the wizard.
     */
    override fun stepCompleted(q8Data: SignUpQ8Data) {
        context?.let { context ->
            (parentFragment as? SignUpWizardController)?.stepSocialNameCodeCompleted(
                q8Data,
                FiscalCodeParser(context, q8Data.code)
            )
        }
    }

    /**
     * A disabled button is both non-clickable and drawn at half opacity.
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

}
