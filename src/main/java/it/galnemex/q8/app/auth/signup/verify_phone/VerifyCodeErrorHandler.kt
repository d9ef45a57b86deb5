/*
 * Error callback for the code check: hides the view's loader and shakes its fields.
 */
package it.galnemex.q8.app.auth.signup.verify_phone

class VerifyCodeErrorHandler(private val presenter : VerifyPhoneContract.Presenter) : (Throwable) -> Unit {
    override fun invoke(er: Throwable) {
        presenter.view?.showLoader(false)
        presenter.view?.shakeFields()
    }
}
