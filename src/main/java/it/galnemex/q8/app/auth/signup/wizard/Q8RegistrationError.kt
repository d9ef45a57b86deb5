/*
 * Error callback for pre-registration: on any throwable it hides the loader and shows the generic
 * error.
 */
package it.galnemex.q8.app.auth.signup.wizard

class Q8RegistrationError(private val presenter: SignUpWizardContract.Presenter) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        presenter.view?.showLoader(false)
        presenter.view?.showGenericError()
    }
}
