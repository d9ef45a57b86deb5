/*
 * Pairs the social name step's view with a presenter that fills its SignUpQ8Data from the step's
 * arguments and enables the continue button only while isValidSocial holds.
 */
package it.galnemex.q8.app.auth.signup.wizard.sign_up_name

import android.os.Bundle
import it.galnemex.q8.app.auth.signup.data_models.SignUpQ8Data
import it.galnemex.q8.base.BaseContract

interface SignUpNameContract {

    interface View : BaseContract.BaseView {
        fun setUpUI()
        fun stepCompleted(q8Data: SignUpQ8Data)
        fun enableButton(enable: Boolean)
    }

    /** A new social member's name step; the social token and e-mail come with the step's arguments. */
    class Presenter : BaseContract.BasePresenter<View>() {
        val q8Data = SignUpQ8Data()

        override fun onViewAttach() {
            view?.setUpUI()
        }

        fun setBundle(args: Bundle?) {
            // A null bundle or a missing key leaves the token and the e-mail null.
            q8Data.socialToken = args?.getString("SIGN_UP_TOKEN")
            q8Data.email = args?.getString("SIGN_UP_EMAIL")
        }

        fun updateButtonState() {
            view?.enableButton(q8Data.isValidSocial())
        }
    }
}
