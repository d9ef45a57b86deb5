/*
 * Pairs the view of the social step for name, surname and fiscal code with a presenter. The
 * presenter copies the social token and e-mail from the arguments into its SignUpQ8Data and
 * enables the continue button only while isValidSocialWithCode holds.
 */
package it.galnemex.q8.app.auth.signup.wizard.sign_up_name_code

import android.os.Bundle
import it.galnemex.q8.app.auth.signup.data_models.SignUpQ8Data
import it.galnemex.q8.base.BaseContract

interface SignUpNameCodeContract {

    interface View : BaseContract.BaseView {
        fun setUpUi()
        fun stepCompleted(q8Data: SignUpQ8Data)
        fun enableButton(enable: Boolean)
    }

    /** An existing social account's step: name, surname and fiscal code. */
    class Presenter : BaseContract.BasePresenter<View>() {
        val q8Data = SignUpQ8Data()

        override fun onViewAttach() {
            view?.setUpUi()
        }

        /**
         * Reads the same keys as the name step; a null bundle sets both fields to null.
         */
        fun setBundle(args: Bundle?) {
            q8Data.socialToken = args?.getString("SIGN_UP_TOKEN")
            q8Data.email = args?.getString("SIGN_UP_EMAIL")
        }

        fun updateButtonState() {
            view?.enableButton(q8Data.isValidSocialWithCode())
        }
    }
}
