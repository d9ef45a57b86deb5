/*
 * Declares the sign-up wizard's view contract and the presenter that runs its registration calls
 * and step counter. The presenter writes each step's input into signUpData, shows the loader, then
 * subscribes SDK calls with callback objects that take the presenter itself. Those callbacks hide
 * the loader and either advance the step or report errors on the view.
 */
package it.galnemex.q8.app.auth.signup.wizard

import android.annotation.SuppressLint
import app.auth.signup.wizard.listeners.SignUpErrorConsumer
import app.auth.signup.wizard.listeners.SignUpResponseConsumer
import it.galnemex.q8.app.auth.signup.SignUpRepository
import it.galnemex.q8.app.auth.signup.data_models.SignUpConsents
import it.galnemex.q8.app.auth.signup.data_models.SignUpQ8Data
import it.obtaria.galnemex.StarQ8Sdk
import it.galnemex.q8.base.BaseContract

interface SignUpWizardContract {

    interface View : BaseContract.BaseView {
        fun setWelcomeText(text: String)
        fun showTermsModal()
        fun setUpUI()
        fun goToConfirmEmail(email: String)
        fun setStep(step: Int)
        fun goToFidelityCard()
    }

    class Presenter : BaseContract.BasePresenter<View>() {
        /**
         * The setter passes every new value to the view, so going from 0 to 1 also calls
         * setStep(1).
         */
        private var step = 0
            set(value) {
                field = value
                view?.setStep(value)
            }

        val signUpData = SignUpRepository.instance.signUpData

        /** The e-mail account is pre-registered with its password; the club step follows. */
        @SuppressLint("CheckResult")
        fun q8Registration(q8Data: SignUpQ8Data) {
            // Stored before the call, so the data stays set even if registration fails.
            signUpData.firstStep = q8Data
            view?.showLoader(true)
            // A null email is sent as an empty string, and the returned subscription is not kept.
            StarQ8Sdk.API().verificaRegistrazione(q8Data.email ?: "", q8Data.password, q8Data.name, q8Data.surname)
                .subscribe(Q8RegistrationSuccess(this), Q8RegistrationError(this))
        }

        /** A registration QR's card becomes an account with this e-mail, phone and password. */
        @SuppressLint("CheckResult")
        fun onSignUpPrimoAccesso(cardCode: String, email: String, phoneNumber: String, password: String) {
            view?.showLoader(true)
            StarQ8Sdk.API().eseguiPrimoAccesso(cardCode, phoneNumber, email, password)
                .subscribe(SignUpResponseConsumer(this, email), SignUpErrorConsumer(this))
        }

        /** The consents are kept for the registration, which the loyalty step sends. */
        fun onUserConsentsApproval(consents: SignUpConsents) {
            signUpData.consents = consents
            // Runs the success callback at once, with no network request.
            OnUserConsentsApprovalSuccess(this)()
        }

        fun nextStep() {
            step++
        }
    }
}
