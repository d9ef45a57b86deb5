/*
 * Handles an orders request failure by showing an error toast and then hiding the loader.
 */
package app.orders.listeners

import io.reactivex.functions.Consumer
import it.galnemex.q8.app.main.orders.OrdersContract

class OrdersErrorConsumer(private val presenter: OrdersContract.Presenter) : Consumer<Throwable> {

    override fun accept(e: Throwable) {
        // IllegalStateException gets a fixed server communication message; any other error shows
        // its localized message, which may be null.
        val message = if (e is IllegalStateException) "Si è verificato un errore nella comunicazione con il server" else e.localizedMessage
        presenter.view?.showErrorToast(message)
        presenter.view?.showLoader(false)
    }
}
