/*
 * Pushes the movements from a refuel-history response into the presenter's view, then hides the
 * loader.
 */
package app.main.other.pay_movements.refuel_movement.callbacks

import io.reactivex.functions.Consumer
import it.obtaria.galnemex.api.model.user.StoricoMovimentiResponse
import it.galnemex.q8.app.main.other.pay_movements.refuel_movement.RefuelMovementsContract

class RefuelMovementsResponseConsumer(
    val presenter: RefuelMovementsContract.Presenter
) : Consumer<Any> {

    override fun accept(t: Any?) {
        t as StoricoMovimentiResponse

        // A null movimenti skips updateList and keeps the current list, and the response's result
        // is not checked.
        t.movimenti?.apply {
            presenter.view?.updateList(this)
        }

        presenter.view?.showLoader(false)
    }
}
