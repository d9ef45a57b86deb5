/*
 * Reactive error handler for the sign-up call: any failure hides the loader and shows one generic
 * error, whatever the throwable is.
 */
package app.auth.signup.wizard.listeners

import io.reactivex.functions.Consumer
import it.galnemex.q8.app.auth.signup.wizard.SignUpWizardContract

class SignUpErrorConsumer(private val presenter: SignUpWizardContract.Presenter) :
    Consumer<Throwable> {

    override fun accept(t: Throwable?) {
        presenter.view?.showLoader(false)
        presenter.view?.showGenericError()
    }
}
