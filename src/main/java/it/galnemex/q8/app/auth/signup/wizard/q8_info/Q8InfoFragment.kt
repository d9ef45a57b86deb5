/*
 * Runs the first sign-up step, where the user enters email, a confirmation email, name, surname
 * and password. Each text watcher copies its field into the presenter and asks it to recompute the
 * continue button's state; the presenter drives the screen back through its view reference.
 * Fragment arguments can prefill the email, name and surname and lock those fields. A confirmation
 * modal reports back through emailConfirmed, which either passes the collected SignUpQ8Data to the
 * parent wizard or pops this screen.
 */
package it.galnemex.q8.app.auth.signup.wizard.q8_info

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import com.appsflyer.AppsFlyerLib
import com.google.firebase.analytics.FirebaseAnalytics
import it.obtaria.galnemex.analytics.analytics.EventType
import it.obtaria.galnemex.analytics.analytics.StarQ8SdkAnalytics
import it.q8.app.clubq8.R
import it.galnemex.q8.ext.hide
import it.galnemex.q8.ext.setWithPrivacyAcceptedTerms
import it.galnemex.q8.app.Q8Application
import it.galnemex.q8.app.auth.signup.data_models.SignUpQ8Data
import it.galnemex.q8.app.auth.signup.modals.ConfirmEmailModal
import it.galnemex.q8.app.auth.signup.wizard.SignUpWizardController
import it.galnemex.q8.base.BaseContract
import it.galnemex.q8.base.BaseFragment
import it.galnemex.q8.data.storage.Preferences
import it.galnemex.q8.utils.signup.FieldType
import it.galnemex.q8.utils.signup.SignUpTransformationMethod
import app.auth.signup.wizard.listeners.q8info.Q8InfoEmailEditListener
import app.auth.signup.wizard.listeners.q8info.Q8InfoNextClickListener
import app.auth.signup.wizard.listeners.q8info.Q8InfoTermsCheckedListener
import kotlinx.android.synthetic.main.fragment_sign_up_first_step.*

class Q8InfoFragment : BaseFragment(), Q8InfoContract.View, ConfirmEmailModal.ConfirmEmailInterface {

    companion object {
        const val DEFAULT_VALUE = 0
    }

    override fun getLayoutId(): Int = R.layout.fragment_sign_up_first_step

    override val statusBarColor: StatusBarColor
        get() = StatusBarColor.LIGHT

    // Every method below casts presenter to Q8InfoContract.Presenter, so returning any other
    // presenter type would throw ClassCastException at the first cast.
    override fun createPresenter(): BaseContract.BasePresenter<*> {
        return Q8InfoContract.Presenter()
    }

    // Listeners are attached here, so field edits only reach the presenter after this has run.
    override fun setUpUI() {
        txtSignUpStepOneTerms.setWithPrivacyAcceptedTerms(this, true)
        ibSignUpStepOneChangeEmail.setOnClickListener(Q8InfoEmailEditListener(this))
        btnSignUpContinue?.setOnClickListener(Q8InfoNextClickListener(this))
        tieSignUpStepOneEmail?.addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(s: Editable?) = Unit

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) = Unit

            // Runs on every keystroke; a null sequence leaves the stored value unchanged but the
            // button state is still recomputed.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val presenter=presenter as Q8InfoContract.Presenter
                s?.let {
                    presenter.q8Data.email = it.toString()
                }
                presenter.updateButtonState()
            }
        })
        tieSignUpStepOneConfirmEmail?.addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(s: Editable?) = Unit

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) = Unit

            // The confirmation field writes to presenter.email, not to q8Data, so the copy typed
            // for checking stays out of the data handed on in stepCompleted.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val presenter=presenter as Q8InfoContract.Presenter
                s?.let{
                    presenter.email = it.toString()
                }
                presenter.updateButtonState()
            }
        })
        tieSignUpStepOneName?.addTextChangedListener(object: TextWatcher {
            override fun afterTextChanged(s: Editable?) = Unit

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val presenter=presenter as Q8InfoContract.Presenter
                s?.let{
                    presenter.q8Data.name = it.toString()
                }
                presenter.updateButtonState()
            }
        })
        tieSignUpStepOneSurname?.addTextChangedListener(object: TextWatcher {
            override fun afterTextChanged(s: Editable?) = Unit

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val presenter=presenter as Q8InfoContract.Presenter
                s?.let{
                    presenter.q8Data.surname = it.toString()
                }
                presenter.updateButtonState()
            }
        })
        tieSignUpStepOnePassword?.addTextChangedListener(object: TextWatcher {
            override fun afterTextChanged(s: Editable?) = Unit

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val presenter=presenter as Q8InfoContract.Presenter
                s?.let{
                    presenter.q8Data.password = it.toString()
                }
                presenter.updateButtonState()
            }
        })
        // The terms checkbox state is handled by a separate listener that holds this fragment.
        cbSignUpStepOneTerms?.setOnCheckedChangeListener(
            Q8InfoTermsCheckedListener(
                this
            )
        )
    }
    // Fires on every resume, not just the first display, so returning to this screen logs both
    // events again.
    override fun onResume() {
        super.onResume()
        FirebaseAnalytics.getInstance(Q8Application.getInstance()).logEvent("GOAL_LP", bundleOf("value" to "REGISTRATI"))
        // Analytics
        AppsFlyerLib.getInstance().logEvent(context, "af_registration_nome_password", emptyMap())
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val presenter=presenter as Q8InfoContract.Presenter
        // The email is prefilled only when the arguments contain it and the value is not blank;
        // the change-email button is hidden only if name and surname were passed too.
        arguments?.let{
            if(presenter.argsContainEmail(it)){
                it.getString("SIGN_UP_EMAIL")?.let { email->
                    if(email.isNotBlank()){
                        presenter.q8Data.email = email
                        // setText fires the email watcher, which writes q8Data.email again and
                        // refreshes the button state.
                        presenter.view?.setUpEmailField(email)
                        if(presenter.argsContainNameAndSurname(it)){
                            presenter.view?.hideEditEmail()
                        }
                    }

                }
            }
        }
        // FORM
        arguments?.let{
            // The name and surname inputs are locked only when both are present in the arguments.
            // A missing value falls back to an empty string, and setText then copies it into
            // q8Data through the watchers. The email is masked only in this branch and without a
            // blank check.
            val isNamedAndSurnameGiven=presenter.argsContainNameAndSurname(it)
            val isEmailGiven=presenter.argsContainEmail(it)
            if(isNamedAndSurnameGiven) {
                presenter.view?.setupSurname(it.getString("SIGN_UP_SURNAME")?:"")
                presenter.view?.setupName(it.getString("SIGN_UP_NAME") ?: "")
                presenter.view?.hideNameAndSurnameInput()
                if(isEmailGiven){
                    presenter.view?.hideEmailInput()
                }
            }
        }
        // If no usable email came in through the arguments, the email layout stays enabled for
        // typing.
        if(presenter.q8Data.email.isNullOrBlank()){
            presenter.view?.isEmailEditable(true)
        }
        // ADOBE INFO SINGOLO STEP
        StarQ8SdkAnalytics.Analytics().logEvent(EventType.STATE, "clubq8_app_registrazione",
            pageName = "clubq8:registration:step1", params = Preferences.getAdobeCommonParams())
    }

    override fun focusOnEmail() {
        tilSignUpStepOneEmail.requestFocus()
    }

    override fun hideEditEmail() {
        ibSignUpStepOneChangeEmail.hide()
    }

    // Only swaps how the text is displayed; unlike the name and surname fields, the email field is
    // not disabled here.
    override fun hideEmailInput() {
        val emailTransformation= SignUpTransformationMethod(
            FieldType.EMAIL
        )
        tieSignUpStepOneEmail.transformationMethod=emailTransformation
    }

    // Both fields are masked and disabled, so the prefilled values cannot be edited.
    override fun hideNameAndSurnameInput() {
        val nameTransformation= SignUpTransformationMethod(
            FieldType.NAME
        )
        val surnameTransformation= SignUpTransformationMethod(
            FieldType.SURNAME
        )
        tieSignUpStepOneName.transformationMethod=nameTransformation
        tieSignUpStepOneSurname.transformationMethod=surnameTransformation

        tieSignUpStepOneName.isEnabled=false
        tieSignUpStepOneSurname.isEnabled=false
    }

    // Toggles the TextInputLayout that wraps the email edit text, not the edit text itself.
    override fun isEmailEditable(isEditable: Boolean) {
        tilSignUpStepOneEmail.isEnabled=isEditable
    }

    // The modal reads the address under the key "email" and is shown as a child fragment with an
    // empty tag; its answer comes back through emailConfirmed.
    override fun openEmailCheckModal(email: String) {
        with( ConfirmEmailModal()){
            arguments= Bundle().apply { putString("email", email) }
            show(this@Q8InfoFragment.childFragmentManager, "")
        }
    }

    // Half alpha gives a visual cue that the button is disabled. The safe call makes this a no-op
    // when the button view is absent.
    override fun enableButton(enable: Boolean) {
       if(enable){
           btnSignUpContinue?.let{
               it.alpha=1f
               it.isEnabled=true
           }
       }else{
           btnSignUpContinue?.let{
               it.alpha=.5f
               it.isEnabled=false
           }
       }
    }

    override fun pop() {
        findNavController().popBackStack()
    }

    override fun setUpEmailField(email: String) {
        tieSignUpStepOneEmail?.setText(email)
    }

    override fun setupName(name: String) {
        tieSignUpStepOneName?.setText(name)
    }

    override fun setupSurname(surname: String) {
        tieSignUpStepOneSurname?.setText(surname)
    }

    // A confirmed email logs the continue goal and forwards q8Data. A rejected one pops the back
    // stack, leaving this step rather than reopening the email field.
    override fun emailConfirmed(isConfirmed: Boolean) {
        val presenter=presenter as Q8InfoContract.Presenter
        if(isConfirmed){
            // ANALYTICS
            FirebaseAnalytics.getInstance(Q8Application.getInstance()).logEvent("GOAL_LP", bundleOf("value" to "REGISTRATI-CONTINUA"))
            presenter.view?.stepCompleted(presenter.q8Data)
        }else{
            presenter.view?.pop()
        }
    }

    // The safe cast means the completion is silently dropped when this fragment is not hosted
    // inside a SignUpWizardController.
    override fun stepCompleted(q8Data: SignUpQ8Data) {
        val parent=parentFragment
        (parent as? SignUpWizardController)?.stepQ8Completed(q8Data)
    }


}
