/*
 * Handles the reply to the phone-code check. The loader is hidden first. An "OK" result logs an
 * analytics event and routes the user by the sign-up state in the SignUpRepository singleton. Any
 * other result logs the error code and shows the error message on the view.
 */
package it.galnemex.q8.app.auth.signup.verify_phone

import it.obtaria.galnemex.analytics.analytics.EventType
import it.obtaria.galnemex.analytics.analytics.StarQ8SdkAnalytics
import it.obtaria.galnemex.api.model.BaseResponse
import it.galnemex.q8.app.auth.signup.SignUpRepository
import it.galnemex.q8.data.storage.Preferences

class VerifyCodeResponseHandler(private val presenter : VerifyPhoneContract.Presenter) : (BaseResponse) -> Unit {
    override fun invoke(response: BaseResponse) {
        presenter.view?.showLoader(false)
        if (response.result == "OK"){
            StarQ8SdkAnalytics.Analytics().logEvent(EventType.ACTION, "clubq8_app_registrazione", mapOf("registrazione_5_conferma_cell" to "ok"))

            when {
                // This branch is checked first. A user who came from login has the confirmed-phone
                // flag saved on the stored user, if one exists, and then goes home.
                SignUpRepository.getInstance().signUpData.secondStep?.fromLogin == true -> {
                    Preferences.user?.let { user ->
                        user.doiCellulareConfermato = true
                        Preferences.saveUser(user)
                    }
                    presenter.view?.goToHome()

                }
                // This branch is reached only when the user did not come from login. A non-null
                // social token logs a social-registration event with the shared Preferences
                // parameters and pops back to login.
                SignUpRepository.getInstance().signUpData.firstStep?.socialToken != null -> {
                    StarQ8SdkAnalytics.Analytics().logEvent(EventType.ACTION, null,null , "registration-social-ok" , HashMap<String, String>().apply {
                        putAll(mapOf(
                                "livello1" to "account" ,
                                "pagetype" to "account"))
                        putAll(Preferences.adobeCommonParams)
                    })
                    presenter.view?.popBackToLogin()
                }
                else -> { //utente finisce di fare tutti i passaggi della registrazione mediante sms
                    // Nothing happens here if firstStep or its email is null.
                    SignUpRepository.getInstance().signUpData.firstStep?.let {
                        it.email?.let { email ->
                            presenter.view?.goToConfirmEmail(email)
                        }
                    }

                }
            }
        } else {
            StarQ8SdkAnalytics.Analytics().logEvent(EventType.ACTION, "clubq8_app_registrazione", mapOf("registrazione_errore" to (response.errorCode ?: "")))
            presenter.view?.showErrorToast(response.errorMsg ?: "")
            presenter.view?.shakeFields()
        }
    }
}
