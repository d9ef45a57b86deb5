package it.galnemex.q8.app.auth.signup.verify_phone

import it.galnemex.q8.base.BaseContract

/**
 * Contract tra VerifyPhoneView e VerifyPhonePresenter.
 * Implementare nello specifico:
 *  - la "View" per i fragment e le activity
 *  - il "Presenter" per le entità "business"
 */

interface VerifyPhoneContract {

    /**
     * Callbacks driven by the send and verify handlers. Each handler casts presenter.view and does
     * nothing when it is not this View.
     */
    interface View : BaseContract.BaseView {
        fun setPhoneNumber(phoneNumber : String)
        fun setFromLoginLabel(label : String)
        fun goToConfirmEmail(email : String)
        fun goToHome()
        fun popBackToLogin()
        fun shakeFields()
    }

    class Presenter : BaseContract.BasePresenter<View>()
}
