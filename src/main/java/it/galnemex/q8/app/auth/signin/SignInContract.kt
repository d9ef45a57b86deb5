/*
 * Defines the sign-in screen's view callbacks and a presenter that validates the entered
 * credentials. Based on those checks, the presenter starts either a first-access registration for
 * a card or a plain logon. onViewCreated must run first, because it stores the card data that
 * later decides which request onContinueClicked sends. Both requests pass their results to handler
 * objects that receive the presenter and report back through the view.
 */
package it.galnemex.q8.app.auth.signin

import android.annotation.SuppressLint
import app.auth.signin.handlers.CardRegistrationHandler
import app.auth.signin.handlers.GenericErrorHandler
import app.auth.signin.handlers.LoaderErrorHandler
import app.auth.signin.handlers.SignInResponseHandler
import it.obtaria.galnemex.StarQ8Sdk
import it.galnemex.q8.ext.isEmail
import it.galnemex.q8.ext.isPasswordRegex
import it.galnemex.q8.app.auth.signup.data_models.CardData
import it.galnemex.q8.base.BaseContract

interface SignInContract {

    interface View: BaseContract.BaseView {
        fun setUpUI()
        fun showForgotField()
        fun showCardSignupLayout()
        fun passwordNotValid()
        fun credentialsNotValid()
        fun differentEmailFields()
        fun goToHome(email: String, password: String, newUser: Boolean)
        fun goToConfirmEmail(phoneNumber: String)
        fun goToConfirmPhone(phoneNumber: String)
        fun goToClubRegistration(email: String, password: String, phoneNumber: String)
        fun goToNewPrivacyAcceptance()
    }

    class Presenter: BaseContract.BasePresenter<View>() {
        /**
         * Set from navigation arguments; when non-null it routes onContinueClicked to the card
         * registration branch instead of logon.
         */
        var cardData: CardData? = null

        /** A card being activated (no e-mail yet) asks for e-mail, confirmation and terms; otherwise only the password. */
        fun onViewCreated(args: SignInFragmentArgs) {
            cardData = args.cardData
            view?.setUpUI()
            if (args.email.isNullOrBlank()) view?.showCardSignupLayout() else view?.showForgotField()
        }

        @SuppressLint("CheckResult")
        fun onContinueClicked(email: String, confirmEmail: String, password: String, rememberMe: Boolean) {
            // The checks run in order and only the first failure is reported. For example,
            // mismatched e-mails together with a weak password show only differentEmailFields.
            when {
                email != confirmEmail -> view?.differentEmailFields()
                !password.isPasswordRegex() -> view?.passwordNotValid()
                cardData != null -> {
                    // The e-mail format is checked only here; the logon branch below sends the
                    // e-mail as typed.
                    if (email.isEmail()) {
                        cardData?.let {
                            // Writing e-mail and password into the shared cardData lets the
                            // registration handler receive them together with the card code and
                            // phone number.
                            it.email = email
                            it.password = password
                            view?.showLoader(true)
                            StarQ8Sdk.API()
                                .eseguiPrimoAccesso(it.cardCode!!, it.phoneNumber!!, it.email!!, it.password!!)
                                .subscribe(
                                    CardRegistrationHandler(this, it),
                                    LoaderErrorHandler(this)
                                )
                        }
                    } else {
                        view?.credentialsNotValid()
                    }
                }
                else -> {
                    view?.showLoader(true)
                    StarQ8Sdk.API()
                        .logon(email, password)
                        .subscribe(
                            SignInResponseHandler(this, rememberMe, email, password),
                            GenericErrorHandler(this)
                        )
                }
            }
        }
    }
}
