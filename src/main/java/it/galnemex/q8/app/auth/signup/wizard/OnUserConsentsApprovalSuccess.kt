/*
 * Success callback for consent approval: hides the loader and moves the view to the fidelity card.
 */
package it.galnemex.q8.app.auth.signup.wizard

class  OnUserConsentsApprovalSuccess(private val presenter: SignUpWizardContract.Presenter) : () -> Unit {
    override fun invoke() {
        presenter.view?.showLoader(false)
        presenter.view?.goToFidelityCard()
    }
}
