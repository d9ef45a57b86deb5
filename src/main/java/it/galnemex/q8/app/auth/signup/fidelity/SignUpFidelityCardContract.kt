package it.galnemex.q8.app.auth.signup.fidelity

import app.api.callbacks.FailureCallbackConsumer
import app.api.callbacks.SimpleResponseAckConsumer
import it.obtaria.galnemex.StarQ8Sdk
import it.obtaria.galnemex.analytics.analytics.EventType
import it.obtaria.galnemex.analytics.analytics.StarQ8SdkAnalytics
import it.obtaria.galnemex.api.model.BaseResponse
import it.galnemex.q8.app.auth.signup.SignUpRepository
import it.galnemex.q8.base.BaseContract
import java.util.Locale

interface SignUpFidelityCardContract {
    interface View : BaseContract.BaseView {
        fun setUpUi()

        fun goToVerifyPhone()
    }

    /**
     * The presenter is created by the fragment's createPresenter, and it calls setUpUi once the
     * view is attached.
     */
    class Presenter : BaseContract.BasePresenter<View>() {

        override fun onViewAttach() {
            view?.setUpUi()
        }

        fun onButtonClicked(flagLoyalty: Boolean) {
            // The loader is hidden on every outcome: in both branches of onSuccess, in onFailure,
            // and on the missing-data path, which also calls onFailure.
            view?.showLoader(true)

            val onSuccess: (BaseResponse) -> Unit = {
                view?.showLoader(false)
                if (it.result != "KO") {
                    StarQ8SdkAnalytics.Analytics().logEvent(EventType.ACTION,"clubq8_app_registrazione",
                        mapOf("registrazione_4_fidelity" to "ok"))
                    view?.goToVerifyPhone()
                } else {
                    StarQ8SdkAnalytics.Analytics().logEvent(EventType.ACTION,"clubq8_app_registrazione",
                        mapOf("registrazione_errore" to (it.errorCode ?: "")))
                    view?.showErrorToast(it.errorMsg ?: "")

                }
            }
            // Handles transport errors from the call and locally detected missing data. Both show
            // the same generic error.
            val onFailure: (Throwable) -> Unit = {
                view?.showLoader(false)
                view?.showGenericError()
            }
            SignUpRepository.instance.run {
                // The choice is written to the shared signup data before the check below, so it
                // stays stored even if registration is not attempted.
                signUpData.flagLoyalty = flagLoyalty
                val step1 = signUpData.firstStep
                val step2 = signUpData.secondStep
                val termsData = signUpData.consents
                // The first step, the second step and the consents must all be filled in by
                // earlier screens. If any is null, no request is sent and the failure path runs
                // with InvalidData.
                if (step1 != null && step2 != null && termsData != null) {
                    // Gender, date of birth and region must already be set, because `!!` throws if
                    // they are null. The code is uppercased with Locale.ROOT, so the result does
                    // not depend on the device language. A null email is sent as an empty string.
                    StarQ8Sdk.API().registrazioneUtente(step1.name, step1.surname, step1.email ?: "", step2.code.toUpperCase(Locale.ROOT),
                            step2.gender!!, step2.dateOfBirth!!, step2.region!!, "", step2.phone, termsData.first, termsData.marketing, termsData.profiling,
                            termsData.thirdParties)
                            .subscribe(SimpleResponseAckConsumer(onSuccess), FailureCallbackConsumer(onFailure))
                } else {
                    onFailure(SignUpRepository.InvalidData())
                }
            }

        }


    }
}
