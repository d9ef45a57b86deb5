/*
 * Defines the e-mail step's view callbacks and a presenter that holds its SignUpQ8Data. The
 * presenter enables the continue button from isValid and inspects the step's arguments to tell
 * whether an e-mail, or both a name and a surname, were passed in.
 */
package it.galnemex.q8.app.auth.signup.wizard.q8_info

import android.os.Bundle
import it.galnemex.q8.app.auth.signup.data_models.SignUpQ8Data
import it.galnemex.q8.base.BaseContract

interface Q8InfoContract {

    interface View : BaseContract.BaseView {
        fun setUpUI()
        fun focusOnEmail()
        fun hideEditEmail()
        fun hideEmailInput()
        fun hideNameAndSurnameInput()
        fun isEmailEditable(isEditable: Boolean)
        fun openEmailCheckModal(email: String)
        fun enableButton(enable: Boolean)
        fun pop()
        fun setUpEmailField(email: String)
        fun setupName(name: String)
        fun setupSurname(surname: String)
        fun stepCompleted(q8Data: SignUpQ8Data)
    }

    /** The e-mail step's data; email is the confirmation field as typed. */
    class Presenter : BaseContract.BasePresenter<View>() {
        val q8Data = SignUpQ8Data()
        var email: String? = null

        override fun onViewAttach() {
            view?.setUpUI()
        }

        fun updateButtonState() {
            view?.enableButton(q8Data.isValid())
        }

        /**
         * A missing key and a blank value such as "  " both count as no e-mail.
         */
        fun argsContainEmail(args: Bundle): Boolean = !args.getString("SIGN_UP_EMAIL").isNullOrBlank()

        /**
         * Both values must be non-blank. A null Bundle gives false, because the null-safe read
         * yields null, which isNullOrBlank treats as blank.
         */
        fun argsContainNameAndSurname(args: Bundle?): Boolean =
            !args?.getString("SIGN_UP_NAME").isNullOrBlank() && !args?.getString("SIGN_UP_SURNAME").isNullOrBlank()
    }
}
