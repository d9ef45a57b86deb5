/*
 * Confirm-e-mail screen contract: the presenter forwards the e-mail to the view's setUpUi, and the
 * call is skipped while view is null.
 */
package it.galnemex.q8.app.auth.signup.confirm_email

import it.galnemex.q8.base.BaseContract

interface ConfirmEmailContract {

    interface View : BaseContract.BaseView {
        fun setUpUi(email: String)
    }

    class Presenter : BaseContract.BasePresenter<View>() {
        fun setUpUi(email: String) {
            view?.setUpUi(email)
        }
    }
}
