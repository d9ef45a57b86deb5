/*
 * Works like the PIN-step error consumer, showing a fixed server message for an
 * IllegalStateException and the localized message otherwise. It then also hides the view's loader,
 * so a failed request does not leave the spinner showing.
 */
package app.auth.recoverpwd.listeners

import io.reactivex.functions.Consumer
import it.galnemex.q8.app.auth.recoverpwd.RecoverPwdPinContract

class RecoverPwdPinErrorLoaderConsumer(val presenter: RecoverPwdPinContract.Presenter) : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        val message = if (error is IllegalStateException) "Si è verificato un errore nella comunicazione con il server" else error.localizedMessage
        val view = presenter.view
        view?.showErrorToast(message)
        presenter.view?.showLoader(false)
    }
}
