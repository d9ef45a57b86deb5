/*
 * An RxJava error consumer for the PIN step. An IllegalStateException is shown as a fixed
 * server-communication message, and any other error as its localized message, on the presenter's
 * view if one exists.
 */
package app.auth.recoverpwd.listeners

import io.reactivex.functions.Consumer
import it.galnemex.q8.app.auth.recoverpwd.RecoverPwdPinContract

class RecoverPwdPinErrorConsumer(val presenter: RecoverPwdPinContract.Presenter) : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        val message = if (error is IllegalStateException) "Si è verificato un errore nella comunicazione con il server" else error.localizedMessage
        val view = presenter.view
        view?.showErrorToast(message)
    }
}
