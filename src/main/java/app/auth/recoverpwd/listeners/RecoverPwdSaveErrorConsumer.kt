/*
 * Handles a failed password-save call by hiding the loader and then showing a toast. An
 * IllegalStateException gets a fixed server-communication message, and any other error gets its
 * localized message; when that message is null or blank, the generic error is shown instead.
 */
package app.auth.recoverpwd.listeners

import io.reactivex.functions.Consumer
import it.galnemex.q8.app.auth.recoverpwd.RecoverPwdSaveContract

class RecoverPwdSaveErrorConsumer(private val presenter: RecoverPwdSaveContract.Presenter) :
    Consumer<Throwable> {
    override fun accept(t: Throwable) {
        presenter.view?.showLoader(false)
        val message = when (t) {
            is IllegalStateException -> "Si è verificato un errore nella comunicazione con il server"
            else -> t.localizedMessage
        }
        when {
            message.isNullOrBlank().not() -> presenter.view?.showErrorToast(message!!)
            else -> presenter.view?.showGenericError()
        }
    }
}
