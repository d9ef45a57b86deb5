/*
 * Error callback for consent approval: hides the view's loader, then shows the generic error.
 */
package it.galnemex.q8.app.auth.signup.wizard

class OnUserConsentsApprovalError(private val presenter: SignUpWizardContract.Presenter):  (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        presenter.view?.showLoader(false)
        presenter.view?.showGenericError()
    }
}
