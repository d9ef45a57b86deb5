/*
 * Hides the loader and shows an error toast. An IllegalStateException gets a fixed message about
 * server communication, and any other throwable gets its localized message, which may be null.
 */
package app.main.pay.method.listeners

import io.reactivex.functions.Consumer
import it.galnemex.q8.app.main.pay.method.PaymentMethodContract

class ServerErrorToastConsumer(private val presenter: PaymentMethodContract.Presenter): Consumer<Throwable> {

    override fun accept(t: Throwable?) {
        presenter.view?.showLoader(false)

        val errorMsg = if (t is IllegalStateException) {
            "Si è verificato un errore nella comunicazione con il server"
        } else {
            t?.localizedMessage
        }

        presenter.view?.showErrorToast(errorMsg)
    }
}
