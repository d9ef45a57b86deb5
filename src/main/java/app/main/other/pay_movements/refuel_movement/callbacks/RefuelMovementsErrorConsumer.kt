/*
 * Reports a failed refuel-movements load on the presenter's view with an error toast, then hides
 * the loader and shows the empty view.
 */
package app.main.other.pay_movements.refuel_movement.callbacks

import io.reactivex.functions.Consumer
import it.galnemex.q8.app.main.other.pay_movements.refuel_movement.RefuelMovementsContract

class RefuelMovementsErrorConsumer(
    val presenter: RefuelMovementsContract.Presenter
) : Consumer<Any> {

    override fun accept(t: Any?) {
        t as Throwable

        // An IllegalStateException gets a fixed Italian message about server communication
        // failing. Any other error shows its localizedMessage, which may be null.
        val message = when(t is IllegalStateException) {
            true -> "Si \u00e8 verificato un errore nella comunicazione con il server"
            else -> t.localizedMessage
        }

        presenter.view?.showErrorToast(message)
        presenter.view?.showLoader(false)
        presenter.view?.showEmptyView()
    }
}
