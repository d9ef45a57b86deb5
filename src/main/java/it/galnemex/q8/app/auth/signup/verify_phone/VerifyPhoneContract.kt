package it.galnemex.q8.app.auth.signup.verify_phone

import android.annotation.SuppressLint
import it.galnemex.q8.app.auth.signup.SignUpRepository
import it.galnemex.q8.base.BaseContract
import it.galnemex.q8.data.storage.Preferences
import it.obtaria.galnemex.StarQ8Sdk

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

    class Presenter : BaseContract.BasePresenter<View>() {
        private val signUpData get() = SignUpRepository.getInstance().signUpData

        /** A new code by SMS to the number being verified (the signed-in member's). */
        @SuppressLint("CheckResult")
        fun sendCode() {
            StarQ8Sdk.API().modificaCellulare(signUpData.secondStep?.phone ?: "")
                .subscribe(SendCodeResponseHandler(this), SendCodeErrorHandler(this))
        }

        /** The code confirms the number of the member signed in, or of the one signing up. */
        @SuppressLint("CheckResult")
        fun verifyCode(code: String) {
            val email = if (signUpData.secondStep?.fromLogin == true) Preferences.user?.email else signUpData.firstStep?.email
            view?.showLoader(true)
            StarQ8Sdk.API().confermaDoiCellulare(email ?: "", code)
                .subscribe(VerifyCodeResponseHandler(this), VerifyCodeErrorHandler(this))
        }
    }
}
