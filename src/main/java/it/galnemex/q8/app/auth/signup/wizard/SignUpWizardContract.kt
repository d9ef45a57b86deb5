package it.galnemex.q8.app.auth.signup.wizard

import it.galnemex.q8.app.auth.signup.data_models.SignUpData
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
        private var step = 0
            set(value) {
                field = value
                view?.setStep(value)
            }

        val signUpData = SignUpData()

        /**
         * Each call advances one step. No upper bound is checked here.
         */
        fun nextStep() {
            step++
        }
    }
}
