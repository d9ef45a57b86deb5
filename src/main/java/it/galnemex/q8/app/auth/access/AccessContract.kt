/*
 * Defines the view and presenter pair for the access screen. The presenter sends typed input
 * either to an email-presence check or to a card first-access check, and sends a social login
 * token to a social-presence check. Each check turns on the view's loader and subscribes to an SDK
 * call. Success and error results go to consumer objects that each receive the presenter itself.
 * The view is nullable, so every call through it is skipped when no view is attached;
 * saveUserAndGoHome stores the user before navigating home.
 */
package it.galnemex.q8.app.auth.access

import android.annotation.SuppressLint
import app.auth.access.listeners.AccessAuthErrorConsumer
import app.auth.access.listeners.AccessLoginErrorConsumer
import app.auth.access.listeners.AccessPrimoAccessoConsumer
import app.auth.access.listeners.AccessRegisterErrorConsumer
import app.auth.access.listeners.AccessSimpleResponseConsumer
import app.auth.access.listeners.AccessSocialAccountCheckConsumer
import it.obtaria.galnemex.StarQ8Sdk
import it.obtaria.galnemex.analytics.analytics.EventType
import it.obtaria.galnemex.analytics.analytics.StarQ8SdkAnalytics
import it.obtaria.galnemex.analytics.cognito.AuthSocialResponse
import it.obtaria.galnemex.api.model.auth.ClientResponse
import it.galnemex.q8.ext.isEmail
import it.galnemex.q8.app.auth.signup.code_scanner.ScannerSection
import it.galnemex.q8.app.auth.signup.data_models.CardData
import it.galnemex.q8.base.BaseContract
import it.galnemex.q8.data.storage.Preferences

interface AccessContract
{
    interface View : BaseContract.BaseView
    {
        fun setUpUI()

        fun goToWeb(link : String)
        fun goToSignUp(mail : String)
        fun goToConfirmEmail(email: String)
        fun goToInsertPhone(cardData: CardData)
        fun goToSignUpFromSocial(token: String, socialEmail: String?, name: String?, surname: String?, isSocial: Boolean)
        fun goToSignIn(mail : String?)
        fun goToScan(section : ScannerSection)
        fun goToHome()
        fun goToNewPrivacyAcceptance()
    }

    class Presenter : BaseContract.BasePresenter<View>()
    {
        override fun onViewAttach()
        {
            view?.setUpUI()
        }

        /**
         * The callback reports whether a card lookup is starting. The email branch passes false.
         * The card branch passes true, and verifyCardCode then passes false at once, so card input
         * produces true followed by false.
         */
        fun continuePressed(input: String, function: ((loaderStart: Boolean) -> Unit)?)
        {
            when
            {
                input.isEmail() ->
                {
                    function?.invoke(false)
                    StarQ8SdkAnalytics.Analytics().logEvent(EventType.ACTION, "clubq8_app_login", mapOf("login_scelta" to "mail"))
                    view?.showLoader(true)
                    StarQ8Sdk.API().verificaPresenzaEmail(input)
                            .subscribe(AccessSimpleResponseConsumer(this, input), AccessLoginErrorConsumer(this))
                }
                else              ->
                {
                    function?.invoke(true)
                    StarQ8SdkAnalytics.Analytics().logEvent(EventType.ACTION, "clubq8_app_login", mapOf("login_scelta" to "num_carta"))
                    verifyCardCode(input, function)
                }

            }
        }

        @SuppressLint("CheckResult")
        fun verifyCardCode(code: String, function: ((loaderStart: Boolean) -> Unit)?)
        {
            function?.invoke(false)
            view?.showLoader(true)
            // The code and the callback are handed to the success consumer together with the
            // presenter, so both are at hand when the reply arrives.
            StarQ8Sdk.API().verificaPrimoAccesso(code)
                    .subscribe(AccessPrimoAccessoConsumer(this, code, function), AccessRegisterErrorConsumer(this))
        }

        @SuppressLint("CheckResult")
        fun verificaPresenzaSocial(authSocialResponse: AuthSocialResponse)
        {
            view?.showLoader(true)
            // Only the token goes to the API call. The whole social response object is given to
            // the success consumer.
            StarQ8Sdk.API().verificaPresenzaSocial(authSocialResponse.token).subscribe(AccessSocialAccountCheckConsumer(this, authSocialResponse), AccessAuthErrorConsumer(this))
        }

        fun saveUserAndGoHome(user: ClientResponse)
        {
            Preferences.saveUser(user)
            view?.goToHome()
        }
    }
}
